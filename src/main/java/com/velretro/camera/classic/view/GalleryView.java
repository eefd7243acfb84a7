/*
 * Shows the device's images from the media store in a four-column grid. Tapping a cell selects
 * that image and asks the hosting MainActivity to load it. init calls loadImages before the
 * adapter exists. loadImages fills images, imagesByFolder and allImages through queryImages, and
 * on later calls it also refreshes the adapter. selectedIndex marks the highlighted cell, and
 * getSelectedImage returns its path. The context must be an Activity for the query and a
 * MainActivity for taps, because both are cast.
 */
package com.velretro.camera.classic.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.g_2;
import com.velretro.camera.classic.activity.MainActivity;
import com.velretro.camera.classic.util.DensityUtils;
import com.app.geometry.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryView extends RecyclerView {
    /**
     * The column count is used for the grid, the cell height, the span lookup and the right-edge
     * padding.
     */
    private static int spanCount = 4;

    private Adapter adapter;
    /**
     * An index into images. It starts at 0, so the newest image is highlighted at first.
     */
    private int selectedIndex = 0;
    /**
     * After loadImages succeeds, images and allImages refer to the same list. imagesByFolder
     * groups those entries by parent directory.
     */
    public ArrayList<MediaItem> images = new ArrayList<>();
    public HashMap<String, ArrayList<MediaItem>> imagesByFolder = new HashMap<>();
    public ArrayList<MediaItem> allImages = new ArrayList<>();
    private boolean cropToFill = true;

    public GalleryView(Context context) {
        super(context);
        init(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        final int columns = spanCount;
        final GridLayoutManager layoutManager = new GridLayoutManager(context, columns);

        // adapter is still null here, so loadImages only fills the lists and skips the notify
        // call.
        loadImages();

        setLayoutManager(layoutManager);

        adapter = new Adapter() {
            // A 1 dp gap, used as top and right padding between cells.
            private final int spacing = DensityUtils.dpToPx(1);
            @Override
            public int getItemCount() {
                return images.size();
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewHolder viewHolder;
                int width = viewGroup.getMeasuredWidth();
                if (1 == viewType) {
                    View rootView = inflater.inflate(pro.gg.os.R.color.bright_foreground_inverse_material_dark, viewGroup, false);
                    rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, width));

                    final ImageView imageView = (ImageView) rootView.findViewById(com.velretro.cam.plus.R.id.image_view);
                    View button = rootView.findViewById(com.velretro.cam.plus.R.id.fit_fill_btn);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cropToFill) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            } else {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                            cropToFill = !cropToFill;
                        }
                    });
                    viewHolder = new ItemViewHolder(rootView, viewType);
                } else {
                    View rootView = inflater.inflate(pro.gg.os.R.color.bright_foreground_disabled_material_light, viewGroup, false);

                    // Cell height is a quarter of the list's measured width, so a 1080 px wide
                    // list gives 270 px rows.
                    rootView.getLayoutParams().height = width / columns;
                    viewHolder = new ItemViewHolder(rootView, viewType);
                }
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int i) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                if (1 == itemViewHolder.viewType) {
                    ImageView imageView = (ImageView) itemViewHolder.contentView.findViewById(com.velretro.cam.plus.R.id.image_view);
                    if (cropToFill) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    if (selectedIndex >= 0 && selectedIndex < images.size()) {
                        String imagePath = images.get(selectedIndex).path;
                        g_2.b(context).a(imagePath).j().c().a(imageView);
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                } else {
                    ImageView imageView = (ImageView) itemViewHolder.contentView.findViewById(com.velretro.cam.plus.R.id.image_view);
                    // i is always below images.size(), because getItemCount returns that size.
                    String imagePath = images.get(i).path;
                    g_2.b(context).a(imagePath).d().a().c().a(imageView);

                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // selectedIndex is set before the activity is called, so any
                            // getSelectedImage call made from onLoadFromGallery already returns
                            // the new path. notifyDataSetChanged then moves the highlight.
                            selectedIndex = i;
                            cropToFill = true;
                            MainActivity mainActivity = (MainActivity) context;
                            mainActivity.onLoadFromGallery(null);
                            notifyDataSetChanged();
                        }
                    });

                    // Every cell gets top padding, and every cell except the last column gets
                    // right padding. With four columns, positions 3, 7 and 11 have no right gap.
                    if (i % columns != columns - 1) {
                        itemViewHolder.contentView.setPadding(0, spacing, spacing, 0);
                    } else {
                        itemViewHolder.contentView.setPadding(0, spacing, 0, 0);
                    }

                    View selectionView = itemViewHolder.contentView.findViewById(com.velretro.cam.plus.R.id.selection_view);
                    if (selectedIndex == i) {
                        selectionView.setVisibility(View.VISIBLE);
                    } else {
                        selectionView.setVisibility(View.GONE);
                    }
                }
            }
        };
        setAdapter(adapter);
        // Each item spans one column, because getItemViewType returns 0 for every position.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int span = 1;
                switch (adapter.getItemViewType(i)) {
                    case 1:
                        span = columns;
                        break;
                    case 0:
                    default:
                        span = 1;
                        break;
                }
                return span;
            }
        });
    }

    /**
     * Newest first by DATE_ADDED. Rows with a null DISPLAY_NAME or DATA are skipped. Each kept image
     * is added to results and to the list for its parent directory.
     */
    private void queryImages(ArrayList<MediaItem> results, HashMap<String, ArrayList<MediaItem>> folders) {
        final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        // managedQuery ties the cursor to the activity, which manages its lifecycle, so it is not
        // closed here.
        Cursor cursor = ((Activity) getContext()).managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
        );
        // A null or empty cursor adds nothing, which leaves both collections empty.
        if (cursor != null && cursor.moveToFirst()) {
            // Column indices are looked up once, before the loop over rows.
            int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int pathIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int displayNameIdx = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            do {
                final String id = cursor.getString(idIdx);
                final String path = cursor.getString(pathIdx);
                final String displayName = cursor.getString(displayNameIdx);
                if (null != displayName && null != path) {
                    // The folder key is the file's parent directory. For example,
                    // /sdcard/DCIM/Camera/a.jpg goes under /sdcard/DCIM/Camera, and the same entry
                    // is also added to results.
                    MediaItem entry = new MediaItem(new File(path).getParent(), id, path);
                    if (folders.containsKey(entry.folder)) {
                        folders.get(entry.folder).add(entry);
                    } else {
                        ArrayList<MediaItem> list = new ArrayList<>();
                        list.add(entry);
                        folders.put(entry.folder, list);
                    }
                    results.add(entry);
                }
            } while (cursor.moveToNext());
        }
    }

    /**
     * Rebinds the existing lists without querying again; use loadImages to re-read the media
     * store.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty string when selectedIndex is out of range, for example when there are no
     * images.
     */
    public String getSelectedImage() {
        String path = "";
        if (selectedIndex >= 0 && selectedIndex < images.size()) {
            path = images.get(selectedIndex).path;
        }
        return path;
    }

    /**
     * Results go into fresh collections and are assigned only after queryImages returns.
     * selectedIndex is not reset, so after a reload it points to whatever image now sits at that
     * position.
     */
    public void loadImages() {
        ArrayList<MediaItem> results = new ArrayList<>();
        HashMap<String, ArrayList<MediaItem>> folders = new HashMap<>();
        try {
            queryImages(results, folders);

            this.images = results;
            this.imagesByFolder = folders;
            this.allImages = results;
        } catch (Exception e) {
            // Query failed; the previous lists are kept.
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
