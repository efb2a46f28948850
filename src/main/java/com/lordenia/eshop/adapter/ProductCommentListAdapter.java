/*
 * Binds ChatListItem comments to rows showing avatar, nickname, time and content, with the views
 * held in a ProductCommentViewHolder tag. Anonymous items (getIs_anno equal to 1) get the
 * placeholder avatar and a fixed nickname instead of the user's. Other items load the user icon
 * through ImageLoader, using the icon URL itself as the view tag so an unchanged image is not
 * reloaded.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class ProductCommentListAdapter extends BaseAdapter {
	private ArrayList<ChatListItem> items;
	/**
	 * Obtained once from the context's system service and reused for every row.
	 */
	private final LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ProductCommentListAdapter(Context c, ArrayList<ChatListItem> cItems) {
		super();
		this.items = cItems;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup vg) {
		ProductCommentViewHolder holder;
		if (view == null) {
			view = this.inflater.inflate(R.layout.item_product_comment_list,
					null);
			holder = new ProductCommentViewHolder();
			holder.userIcon = (CircleImageView) view
					.findViewById(R.id.userIcon);
			holder.nickText = (TextView) view.findViewById(R.id.nick);
			holder.timeText = (TextView) view.findViewById(R.id.time);
			holder.contentText = (TextView) view.findViewById(R.id.content);
			view.setTag(holder);
		} else {
			holder = (ProductCommentViewHolder) view.getTag();
		}
		// The tag is cleared so a non-anonymous row that later reuses this view reloads its
		// avatar.
		if (items.get(i).getIs_anno() == 1) {
			holder.userIcon.setTag(null);
			holder.userIcon.setImageResource(R.drawable.user_empty_person);
		} else {
			if (items.get(i).getUser_icon().length() > 0) {
				// The key is the URL itself, so a recycled view already showing the same icon is
				// not reloaded, even for a different row.
				if (holder.userIcon.getTag() == null
						|| !items.get(i).getUser_icon()
								.equals(holder.userIcon.getTag().toString())) {
					holder.userIcon.setTag(items.get(i).getUser_icon());
					holder.userIcon.setImageDrawable(null);
					imageLoader.displayImage(items.get(i).getUser_icon(),
							holder.userIcon, AppStatus.imageOptions, null, null);
				}
			} else {
				// An empty icon URL leaves the avatar blank instead of showing the placeholder.
				holder.userIcon.setTag(null);
				holder.userIcon.setImageDrawable(null);
			}
			
		}
		// Anonymous rows show a fixed string in place of getChat_usernick.
		if (items.get(i).getIs_anno() == 1) {
			holder.nickText.setText("匿名用户");
		} else {
			holder.nickText.setText(items.get(i).getChat_usernick());
		}
		// The time is shown as the item's string, with no formatting done here.
		holder.timeText.setText(items.get(i).getChat_time());
		holder.contentText.setText(items.get(i).getChat_content());
		return view;
	}
}
