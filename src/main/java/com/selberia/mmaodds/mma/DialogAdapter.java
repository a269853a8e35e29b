/*
 * Feeds a list view with one row per FighterInfo, showing name, height, weight and association.
 * getView inflates a row once and caches its four text views in a ViewHolder tag. When a row is
 * reused, it restores their visibility before formatText hides any field whose value is blank.
 */
package com.selberia.mmaodds.mma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberia.mmaodds.R;

import java.util.ArrayList;

/**
 * Creates a custom fighter list item with fighter details
 */
public class DialogAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<FighterInfo> listData;

	public DialogAdapter(Context context, ArrayList<FighterInfo> listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.dialog_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.fighter_name);
			holder.height = (TextView) convertView.findViewById(R.id.fighter_height);
			holder.weight = (TextView) convertView.findViewById(R.id.fighter_weight);
			holder.association = (TextView) convertView.findViewById(R.id.fighter_association);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled rows may carry views that formatText hid for an earlier fighter, and
			// without this reset a later fighter with that field set would still show it hidden.
			holder.name.setVisibility(View.VISIBLE);
			holder.height.setVisibility(View.VISIBLE);
			holder.weight.setVisibility(View.VISIBLE);
			holder.association.setVisibility(View.VISIBLE);

		}

		String nickname = listData.get(position).getNickName();
		if (nickname.equals("")) {
			holder.name.setText(formatText(listData.get(position).getName(), holder.name));
		} else {
			// Every space in the name gets the nickname inserted around it, so "Ann Lee" with
			// "Ace" becomes "Ann Ace Lee".
			holder.name.setText(formatText(listData.get(position).getName().replace(" ", " " + nickname + " "), holder.name));
		}
		holder.height.setText(formatText(listData.get(position).getHeight(), holder.height));
		holder.weight.setText(formatText(listData.get(position).getWeight(), holder.weight));
		holder.association.setText(formatText(listData.get(position).getAssociation(), holder.association));

		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView height;
		TextView weight;
		TextView association;
	}

	/**
	 * Hides the view when the text is null, empty or a single space, and returns the text
	 * unchanged in every case, so setText still receives it.
	 */
	private String formatText(String text, View v) {
		if (text == null || text.equals(" ") || text.equals("")) {
			v.setVisibility(View.GONE);
			return text;
		}
		return text;
	}
}
