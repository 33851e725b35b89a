package cn.talrolor.lib.widget.actionsheet;

/**
 * One choice of an ActionSheet: its id is what the listener receives when it is tapped.
 */
public class ActionItem {
    private final int id;
    private final String title;

    public ActionItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
