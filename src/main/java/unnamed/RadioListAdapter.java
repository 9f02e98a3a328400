/*
 * Binds a list of countries to RecyclerView rows showing a flag, name, calling code and radio
 * button. selectedIndex decides which button is checked and starts at 0. Each bind attaches a
 * RadioItemClickListener carrying that row's position, which reports taps to the
 * SelectionListener; the adapter does not change the selection itself, so the listener's owner
 * decides what a tap does.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import dk.telsazo.manager.CountryInfo;

import java.util.List;

import dk.telsazo.R;

public final class RadioListAdapter extends RecyclerView.Adapter {

	private List<CountryInfo> items;
	private int selectedIndex;
	private Context context;
	SelectionListener selectionListener;

	public RadioListAdapter(Context context, List<CountryInfo> items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Only stores the index; rows show the new state after they are rebound, for example through
	 * notifyDataSetChanged.
	 */
	public void setSelected(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelected() {
		return selectedIndex;
	}

	@Override public int getItemCount() {
		return items.size();
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(2131361975, parent, false);
		RadioViewHolder holder = new RadioViewHolder(root);
		return holder;
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		RadioViewHolder holder = (RadioViewHolder) viewHolder;
		// Exactly one row is checked when selectedIndex is in range, and none when it is not.
		holder.radioButton.setChecked(selectedIndex == position);
		// The radio drawable is loaded again and tinted with SRC_ATOP on every bind.
		Drawable drawable = context.getResources().getDrawable(R.drawable.abc_btn_radio_material);
		drawable.setColorFilter(context.getResources().getColor(2131034174), PorterDuff.Mode.SRC_ATOP);
		holder.radioButton.setButtonDrawable(drawable);

		CountryInfo country = items.get(position);
		holder.iconView.setImageResource(country.getFlagRes());
		holder.titleView.setText(context.getString(country.getNameRes()));
		holder.subtitleView.setText(country.getCallingCode());

		// A new listener per bind keeps the captured position in step with the row a recycled
		// holder now shows.
		holder.itemView.setOnClickListener(new RadioItemClickListener(this, position));
	}

	public final class RadioViewHolder extends RecyclerView.ViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView subtitleView;
		RadioButton radioButton;

		public RadioViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(2131231098);
			titleView = (TextView) itemView.findViewById(2131231097);
			subtitleView = (TextView) itemView.findViewById(2131231096);
			radioButton = (RadioButton) itemView.findViewById(2131231109);
		}
	}

	public interface SelectionListener {
		void select(int position);
	}
}
