/*
 * Parses JSON samples with the model classes' parse methods and checks how missing and null values
 * come out. Some become Java nulls, some numeric defaults and some empty lists. It covers home,
 * channel categories, channel detail, catchup and schedule replies.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    @Test
    public void absentAndNullFieldsBecomeJavaNullsOrDefaults() throws Exception {
        // home: null/absent ids stay null (callers parseInt only non-null ones), null countdown = on air
        HomeResponse home = HomeResponse.parse(new JSONObject("{\"groups\":[{\"name\":\"G\",\"channels\":[{\"title\":\"C\","
                + "\"items\":[{\"id\":\"4001\",\"lock\":null,\"countdown\":null,\"hide_title\":\"0\"},"
                + "{\"id\":\"4001\",\"lock\":1,\"countdown\":90}]}]}],"
                + "\"banners\":[{\"title\":\"B\",\"link\":\"\",\"channel_id\":null}]}"));
        // A null channel_id and an absent detail id both read as null, while an empty link stays
        // an empty string.
        HomeBanner banner = home.getBanners().get(0);
        assertNull(banner.getChannelId());
        assertNull(banner.getDetailId());
        assertEquals("", banner.getLink());
        HomeGroup row = home.getGroups().get(0).getChannels().get(0);
        assertEquals("C", row.getTitle());
        // Both items share id 4001; they differ only in countdown and lock, so the nulls on item 0
        // and the values on item 1 are checked separately.
        HomeItem onAir = row.getItems().get(0);
        HomeItem later = row.getItems().get(1);
        assertNull(onAir.getLockState());
        assertNull(onAir.getCountdown());
        assertEquals(Long.valueOf(90), later.getCountdown());
        assertEquals(Integer.valueOf(1), later.getLockState());
        // An absent hide_title reads as null, as opposed to item 0's explicit "0".
        assertNull(later.getTitleStyle());

        // channels: a category without channels gives null; entries with null lock read 0
        ChannelCategories categories = ChannelCategories.parse(new JSONObject("{\"code\":0,\"categories\":["
                + "{\"name\":\"A\",\"channels\":[{\"id\":\"1\",\"lock\":null,\"payment_type\":1},{\"id\":\"2\"}]},"
                + "{\"name\":\"E\",\"channels\":null},{\"name\":\"F\",\"channels\":[{\"id\":\"3\",\"lock\":1}]}]}"));
        assertNull(categories.getCategories().get(1).getChannels());
        // getChannels joins every category's channels and skips the null list: 2 + 0 + 1 gives 3,
        // with id "3" last.
        assertEquals(3, categories.getChannels().size());
        assertEquals("3", categories.getChannels().get(2).getId());
        // A null lock reads as 0, while an explicit 1 is kept.
        assertEquals(Integer.valueOf(0), categories.getChannels().get(0).getLocked());
        assertEquals(1, categories.getChannels().get(0).getPaymentType());
        assertEquals(Integer.valueOf(1), categories.getChannels().get(2).getLocked());

        // detail with no lists; catchup programme not recorded; schedule without data
        ChannelItem detail = ChannelItem.parse(new JSONObject("{\"status\":1,\"detail\":{\"id\":\"9\",\"catchup_flag\":1}}"));
        assertEquals(1, detail.getStatus());
        assertEquals(1, detail.getDetail().getCatchupFlag());
        assertNull(detail.getDetail().getStreamUrl());
        // Absent lists in a detail reply become empty lists, so callers can iterate without null
        // checks.
        assertTrue(detail.getStreams().isEmpty() && detail.getRelatedChannels().isEmpty() && detail.getEpisodes().isEmpty());
        CatchupResponse catchup = CatchupResponse.parse(new JSONObject("{\"code\":0,\"data\":[{\"time\":\"08:00\",\"stream_url\":null}]}"));
        assertNull(catchup.getData().get(0).getStreamUrl());
        // A schedule reply with no data field still yields a data object whose item list is empty.
        assertTrue(ScheduleResponse.parse(new JSONObject("{\"code\":1}")).getData().getItems().isEmpty());
    }
}
