/*
 * Plain holder of the id that RecordDao writes and looks up.
 */
package unnamed;

/** A stored record, identified by its id. */
public class Record {
    public String id;

    public Record(String id) {
        this.id = id;
    }
}
