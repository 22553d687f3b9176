/*
 * Shows a RecyclerView list of canvas size choices, each drawn as a frame whose width and height
 * are that size scaled down to a preview box, with a header and an icon. The selected row gets
 * accent colours, and its index is kept in a static field shared by every instance of the adapter.
 * A click reports the position to the registered listener, moves the selection and rebinds all
 * rows. Clicks do nothing until a listener is set through onItemClickListener.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightTextView;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_ChooseSizeItemListener;
import com.braletra.cardmaker.models.ChooseSize;
import com.braletra.cardmaker.utilclasses.WACM_OnSingleClickListener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WACM_Choosesize_Adapter_demo extends RecyclerView.Adapter<WACM_Choosesize_Adapter_demo.ViewHolder> {

	private String TAG = "WACM_MyCreation_Adapter";
	private LayoutInflater mLayoutInflater;
	private ArrayList<Integer> mBackgroundColors;
	private ArrayList<ChooseSize> sizearray = new ArrayList<>();
	private List<Integer> mList = new ArrayList<>();
	private Random mRandom;
	/**
	 * Static, so the selection outlives one adapter and is shared by all instances; it starts at
	 * the first row and is read on every bind.
	 */
	public static int selectedposition = 0;
	private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();
	private Context context;
	private ViewHolder viewHolder;
	Resources resources;
	WACM_ChooseSizeItemListener chooseSizeItemListener;
	/**
	 * Indexed directly by adapter position in onBindViewHolder, so row 0 gets the square icon, row
	 * 1 landscape and row 2 portrait, and the list can hold at most three sizes.
	 */
	private int images[] = {R.drawable.img_square,R.drawable.img_landscape,R.drawable.img_portarit};
	DisplayMetrics metrics;
	/**
	 * Picks the preview scale: 1 selects the smaller 533x300 box, and any other value the 800x450
	 * box.
	 */
	private int dSize;

	public WACM_Choosesize_Adapter_demo(Context context, ArrayList<ChooseSize> sizearray, int dSize) {
		this.context = context;
		this.sizearray = sizearray;
		resources = context.getResources();
		this.dSize = dSize;
	}

	/**
	 * Converts pixels to density-independent pixels by dividing by screen density; for example,
	 * 300 px at density 2.0 gives 150 dp.
	 */
	public static float dpFromPx(final Context context, final float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sample_temp, parent, false);
		WACM_Utils.log("ARRAYSSIZESS", "SIZE ==   " + sizearray.size());
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
		this.viewHolder = holder;
		// Marked not recyclable, so RecyclerView does not put this holder back in its pool to be
		// reused with its per-position size and listener.
		this.viewHolder.setIsRecyclable(false);
		WACM_Utils.log("possittt", "hhh    " + viewHolder.getAdapterPosition());
		// Only the outer card colour and the header text colour mark the selection; the inner
		// frame gets the same card colour in both branches.
		if (selectedposition == position) {
			viewHolder.card_view_outer.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
			viewHolder.convertView.setBackgroundColor(context.getResources().getColor(R.color.custom_card_color));

			viewHolder.header.setTextColor(context.getResources().getColor(R.color.colorAccent));
		} else {
			viewHolder.card_view_outer.setCardBackgroundColor(context.getResources().getColor(R.color.custom_card_color));
			viewHolder.convertView.setBackgroundColor(context.getResources().getColor(R.color.custom_card_color));

			viewHolder.header.setTextColor(context.getResources().getColor(R.color.black));
		}
		// scale the 1920x1080 based size down to the preview size
		final int previewHeight;
		final int previewWidth;
		// Width and height scale separately in integer math, multiplying before dividing; a
		// 1080x1080 size with dSize 1 gives 1080*533/1920 = 299 wide and 1080*300/1080 = 300 high,
		// while 1920x1080 fills the box exactly.
		if (dSize == 1) {
			previewWidth = (sizearray.get(position).getWidth() * 533) / 1920;
			previewHeight = (sizearray.get(position).getHeight() * 300) / 1080;
		} else {
			previewWidth = (sizearray.get(position).getWidth() * 800) / 1920;
			previewHeight = (sizearray.get(position).getHeight() * 450) / 1080;
		}
		// Writes into the frame's existing layout params, so the new size takes effect on the
		// row's next layout pass.
		holder.convertView.getLayoutParams().width = previewWidth;
		holder.convertView.getLayoutParams().height = previewHeight;
		holder.header.setText(sizearray.get(position).getHeader());

		holder.convertView.setOnClickListener(new WACM_OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Without a registered listener the click is ignored and the selection stays put;
				// with one, the listener is told first, then the static index moves and
				// notifyDataSetChanged rebinds every row so the old and new rows swap colours.
				if (chooseSizeItemListener != null) {
					chooseSizeItemListener.onItemClick(position);
					selectedposition = position;
					notifyDataSetChanged();

				}
			}
		});

		holder.icon.setBackgroundResource(images[position]);
	}

	@Override
	public int getItemCount() {
		return sizearray.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout convertView;
		private DynamicHeightTextView title;
		private TextView resolution;
		private ImageView icon;
		private LinearLayout lin_next;
		private ImageView checked;
		private TextView header;
		private CardView card_view_outer;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);

			convertView = itemView.findViewById(R.id.convertView);
			title = itemView.findViewById(R.id.title);
			resolution = itemView.findViewById(R.id.resolution);
			icon = itemView.findViewById(R.id.icon);
			checked = itemView.findViewById(R.id.checked);
			header = itemView.findViewById(R.id.header);
			card_view_outer = itemView.findViewById(R.id.card_view_outer);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning the position makes each row its own view type, so a holder created for one
	 * position is never bound to another.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	public void onItemClickListener(WACM_ChooseSizeItemListener mChooseSizeItemListener) {
		chooseSizeItemListener = mChooseSizeItemListener;
	}

}
