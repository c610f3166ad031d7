/*
 * Feeds an Android expandable list in which each group is a localization key from groups and its
 * children are the document types stored under that key in documentsByGroup. A group row shows the
 * localized key, an icon chosen from the key's last dot-separated segment, and an arrow that
 * follows the expanded state. A child row shows a localized name for each known document type and
 * a fixed arrow. groups and documentsByGroup must agree: each key in groups needs a non-null list
 * in the map, because getChild and getChildrenCount dereference that list directly.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

import java.util.LinkedHashMap;
import java.util.List;

public class DocumentTypeListAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<String> groups;
    /**
     * Insertion-ordered, so iterating it gives the groups in the order they were added; the
     * adapter itself reads it only through keys taken from groups.
     */
    public LinkedHashMap<String, List<DocumentType>> documentsByGroup;

    public DocumentTypeListAdapter(Context context, List<String> groups, LinkedHashMap<String, List<DocumentType>> documentsByGroup) {
        this.context = context;
        this.groups = groups;
        this.documentsByGroup = documentsByGroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Two lookups: position to key through groups, then key to list through the map. Both
        // positions come from the list view and must be in range.
        return this.documentsByGroup.get(this.groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions; hasStableIds returns false, so the list view does not rely on
        // them across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final DocumentType child = (DocumentType) getChild(groupPosition, childPosition);

        // Inflates only when there is no recycled row. A recycled row still shows the previous
        // child's text, so the label and arrow are set again below on every call.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.idnow_document_type_item, null);
        }

        TextView documentTypeLabel = convertView.findViewById(R.id.item_title);
        IDnowCommonUtils.applyTypeface(context, documentTypeLabel, "regular");

        String key = null;
        // Each known constant maps to its localization key. Any other constant leaves key null,
        // and its toString() text is shown as is.
        switch (child) {
            case IDCARD:
                key = "idnow.platform.classification.idselection.idtype.v2.idcard";
                break;
            case IDCARD_PAPER:
                key = "idnow.platform.classification.idselection.idtype.v2.idcard.paper";
                break;
            case DRIVERS_LICENSE:
                key = "idnow.platform.classification.idselection.idtype.v2.dl";
                break;
            case PASSPORT:
                key = "idnow.platform.classification.idselection.idtype.v2.passport";
                break;
            case RESIDENCE_PERMIT:
                key = "idnow.platform.classification.idselection.idtype.v2.residencepermit";
                break;
            case RESIDENCE_PERMIT_PAPER:
                key = "idnow.platform.classification.idselection.idtype.v2.residencepermit.paper";
                break;
            case DRIVERS_LICENSE_PAPER:
                key = "idnow.platform.classification.idselection.idtype.v2.paperdl";
                break;
        }
        if (key != null) {
            documentTypeLabel.setText(LocalizedStrings.getString(key));
        } else {
            documentTypeLabel.setText(child.toString());
        }
        final LottieAnimationView arrowView = convertView.findViewById(R.id.arrow);
        // Child rows always get the same static arrow, whatever the group's expanded state.
        arrowView.setAnimation(R.raw.idnow_static_ic_arrow_left);
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return this.documentsByGroup.get(this.groups.get(groupPosition)).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.idnow_document_type_group, null);
        }

        TextView headerTextView = (TextView) convertView.findViewById(R.id.group_title);
        IDnowCommonUtils.applyTypeface(context, headerTextView, "regular");
        LottieAnimationView headerIcon = convertView.findViewById(R.id.icon);
        // This icon is the default for any segment other than the three checked below. For
        // example, "x.y.passport" gives the segment "passport" and the passport icon. A key with
        // no dot has lastIndexOf -1, so the +1 makes substring take the whole key.
        int iconKey = R.raw.idnow_aid_adddoc_iddoc;
        String headerKey = headerTitle.substring(headerTitle.lastIndexOf(".") + 1);
        if (headerKey.equals("passport")) {
            iconKey = R.raw.idnow_aid_adddoc_passport;
        } else if (headerKey.equals("driver")) {
            iconKey = R.raw.idnow_aid_adddoc_driverlic;
        } else if (headerKey.equals("permit")) {
            iconKey = R.raw.idnow_aid_adddoc_residence;
        }
        headerIcon.setAnimation(iconKey);
        // The title is localized from the full key, while only its last segment chose the icon.
        headerTextView.setText(LocalizedStrings.getString(headerTitle));
        LottieAnimationView arrowView = convertView.findViewById(R.id.arrow);
        // The arrow is set on every bind, so a recycled header never keeps the state of the group
        // it showed before.
        if (isExpanded) {
            arrowView.setAnimation(R.raw.idnow_static_ic_arrow_expand);
        } else {
            arrowView.setAnimation(R.raw.idnow_static_ic_arrow_left);
        }

        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable, or the expandable list view does not report child clicks.
        return true;
    }
}
