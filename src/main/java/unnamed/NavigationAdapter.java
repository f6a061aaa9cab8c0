/*
 * Feeds an ExpandableListView for the drawer. Group rows come from a fixed list of titles, and
 * child rows come from a map keyed by group index that callers fill later through setChildren.
 * Both kinds of row reuse convertView and use the platform's single-text layouts, showing the
 * group title or the item's name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Drawer list: fixed group titles, children per group index (none until set).
 */
public class NavigationAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupTitles;
    /**
     * This is the caller's own map, not a copy, so setChildren also changes the map the caller
     * holds.
     */
    private Map<Integer, List<NavigationItem>> children;

    public NavigationAdapter(Context context, List<String> groupTitles, Map<Integer, List<NavigationItem>> children) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.children = children;
    }

    public void setChildren(int group, List<NavigationItem> items) {
        // Replaces any earlier list for that group; notifyDataSetChanged makes the list ask again
        // for counts and views.
        children.put(group, items);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<NavigationItem> items = children.get(groupPosition);
        // A group without an entry reports no children, so the list has no child positions to ask
        // getChild or getChildView for.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups; with hasStableIds false the
        // list does not rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching, because the list adds the returned view itself; a reused
            // view already holds text1.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        NavigationItem item = children.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
