/*
 * Shows a horizontal row of eight adjustment items, each with an icon, a name and a dot marking
 * checked items, and reports clicks to a listener. The arrays menuIcons, menuNames, menuFlags and
 * menuIds are read in parallel by adapter position and must keep the same length, since
 * getItemCount uses menuIcons.length. Position 0 takes its checked state from dateTextEnabled.
 * Every other position uses checkedStates indexed by its menu id. Both setters rebind all rows
 * through notifyDataSetChanged.
 */
package com.velretro.camera.classic.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConfirmBottomMenuView extends RecyclerView {
    public static final int[] menuIcons = new int[]{
            pro.gg.os.R.attr.colorAccent,
            pro.gg.os.R.attr.colorBackgroundFloating,
            pro.gg.os.R.attr.closeItemLayout,
            pro.gg.os.R.attr.color,
            pro.gg.os.R.attr.colorControlActivated,
            pro.gg.os.R.attr.colorControlHighlight,
            pro.gg.os.R.attr.colorButtonNormal,
            pro.gg.os.R.attr.closeIcon,
    };
    public static final String[] menuNames = new String[]{
            "Date",
            "Filter",
            "Brightness",
            "Contrast",
            "Sharpen",
            "Highlight",
            "Shadow",
            "Saturation",
    };
    /**
     * Passed to the listener as isPositiveOnly. Only Sharpen, Highlight and Shadow are true.
     */
    public static final boolean[] menuFlags = new boolean[]{
            false,
            false,
            false,
            false,
            true,
            true,
            true,
            false
    };
    /**
     * Maps adapter position to menu id. Position 0 (Date) has id 7, and positions 1 to 7 have ids
     * 0 to 6, so ids cover 0 to 7.
     */
    public static final int[] menuIds = new int[]{
            7,
            0,
            1,
            2,
            3,
            4,
            5,
            6
    };

    private OnItemClickListener itemClickListener;
    private Adapter adapter;

    /**
     * Indexed by menu id, not by position. Its length comes from menuIcons.length (8), so every id
     * in menuIds fits.
     */
    private boolean[] checkedStates = new boolean[menuIcons.length];
    /**
     * Starts true, so the Date item shows as checked until setIsDateTextEnabled(false) is called.
     */
    private boolean dateTextEnabled = true;

    public ConfirmBottomMenuView(Context context) {
        super(context);
        init(context);
    }

    public ConfirmBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfirmBottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        adapter = createAdapter(context);
        setAdapter(adapter);
    }

    private Adapter createAdapter(final Context context) {
        return new Adapter() {
            @Override
            public int getItemCount() {
                return menuIcons.length;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The row is inflated with attachToRoot false, because the RecyclerView adds item
                // views itself.
                return new ItemViewHolder(inflater.inflate(pro.gg.os.R.color.background_material_light, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int i) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                RelativeLayout rootView = (RelativeLayout) itemViewHolder.contentView;
                final ImageView selectedDotImage = (ImageView) rootView.findViewById(com.velretro.cam.plus.R.id.selected_dot_view);
                final ImageView imageView = (ImageView) rootView.findViewById(com.velretro.cam.plus.R.id.image_view);
                imageView.setImageResource(menuIcons[i]);
                TextView nameView = (TextView)  rootView.findViewById(com.velretro.cam.plus.R.id.confirm_menu_name);
                nameView.setText(menuNames[i]);
                // Checked rows get the dot, full opacity and dark text. Unchecked rows hide the
                // dot (INVISIBLE keeps its space) and get half opacity and light grey text.
                if (isItemChecked(i)) {
                    selectedDotImage.setVisibility(View.VISIBLE);

                    imageView.setAlpha(1f);

                    nameView.setAlpha(1f);
                    nameView.setTextColor(0xFF1C1C1C);
                } else {
                    selectedDotImage.setVisibility(View.INVISIBLE);

                    imageView.setAlpha(0.5f);

                    nameView.setAlpha(0.5f);
                    nameView.setTextColor(0xFFBBBBBB);
                }

                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // The listener gets the menu id, not the position. For example,
                            // tapping Sharpen at position 4 sends (3, "Sharpen", true).
                            itemClickListener.onItemClick(menuIds[i], menuNames[i], menuFlags[i]);
                        }
                    }
                });
            }
        };
    }

    private boolean isItemChecked(int position) {
        boolean checked;
        // The first item is the date toggle, the others map to their menu id.
        if (position == 0) {
            checked = dateTextEnabled;
        } else {
            // For example, position 2 (Brightness) reads checkedStates[1].
            checked = checkedStates[menuIds[position]];
        }
        return checked;
    }

    /**
     * menuId must be 0 to 7, or the array access throws ArrayIndexOutOfBoundsException. Only
     * position 0 maps to id 7, and it reads dateTextEnabled instead, so checkedStates[7] does not
     * change any row.
     */
    public void setItemChecked(int menuId, boolean check) {
        checkedStates[menuId] = check;
        adapter.notifyDataSetChanged();
    }

    public void setIsDateTextEnabled(boolean enabled) {
        dateTextEnabled = enabled;
        adapter.notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(final int menuId, final String name, final boolean isPositiveOnly);
    }
}
