package unnamed;

import org.json.JSONObject;

/** A racing stage: date, stage, route, route image, distance and result image ("" when none). */
public class RouteItem {
    private String ngay;
    private String chang;
    private String xpd;
    private String xpdDetail;
    private String cuLy;
    private String kq;

    public RouteItem() {
    }

    static RouteItem parse(JSONObject o) {
        RouteItem item = new RouteItem();
        item.ngay = Call.str(o, "ngay");
        item.chang = Call.str(o, "chang");
        item.xpd = Call.str(o, "xpd");
        item.xpdDetail = Call.str(o, "xpd_detail");
        item.cuLy = Call.str(o, "cu_ly");
        item.kq = Call.str(o, "kq");
        return item;
    }

    public String getNgay() {
        return ngay;
    }

    public String getChang() {
        return chang;
    }

    public String getXpd() {
        return xpd;
    }

    public String getXpdDetail() {
        return xpdDetail;
    }

    public String getCuLy() {
        return cuLy;
    }

    public String getKq() {
        return kq;
    }
}
