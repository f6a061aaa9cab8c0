/*
 * A mutable holder for one day cell: a label and a date text, both set by the caller after the
 * no-argument constructor.
 */
package unnamed;

/** A day cell of the catchup strip; the LIVE cell has no date. */
public class CatchupDay {
    private String label;
    private String date;

    public CatchupDay() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
