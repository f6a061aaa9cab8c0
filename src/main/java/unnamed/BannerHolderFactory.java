package unnamed;

/**
 * Creates one page holder (a com.freegeek.android.materialbanner.holder.Holder) per banner page.
 */
public interface BannerHolderFactory {
    Object create();
}
