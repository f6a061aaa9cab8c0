/*
 * Model of one racing stage row; every field is read as text, and most fields carry the name of
 * their JSON key.
 */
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

    /**
     * Each field is null when its key is missing or JSON null; a numeric distance such as 12.5
     * arrives as the text 12.5.
     */
    static RouteItem parse(JSONObject o) {
        RouteItem item = new RouteItem();
        item.ngay = Json.str(o, "ngay");
        item.chang = Json.str(o, "chang");
        item.xpd = Json.str(o, "xpd");
        // The key xpd_detail feeds xpdDetail and cu_ly feeds cuLy; the other keys match their
        // field names.
        item.xpdDetail = Json.str(o, "xpd_detail");
        item.cuLy = Json.str(o, "cu_ly");
        item.kq = Json.str(o, "kq");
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
