/*
 * Builds a text-sticker editing panel made of two parts. The first is a row of action buttons
 * whose clicks are routed by view id to a StickerListener. The second is a two-page ViewPager with
 * tabs: page 0 lists every font file found under the assets fonts folder, and page 1 lists a fixed
 * palette of colors. Font paths are gathered once in initView before the pager adapter is
 * attached, and both pages read them and the listener field at bind or tap time. Picking a font
 * delivers a Typeface, picking a color delivers a parsed color int, and the starting page depends
 * on the device language.
 */
package com.bramerel.app.main.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;


import com.google.android.material.tabs.TabLayout;
import com.bramerel.app.R;

import app.photo.core.databinding.TextStickerListBinding;
import com.bramerel.app.utils.ThemeResources;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextStickerListView extends FrameLayout{
    /**
     * Asset subfolder scanned by loadFonts; stored paths are relative to the assets root, which is
     * the form Typeface.createFromAsset takes.
     */
    public static final String FONTS_DIR = "fonts";
    public List<String> fontPaths;
    public StickerListener listener;
    public Context context;
    public TextStickerListBinding binding;
    /**
     * Palette for the color page, shown in array order; each entry is #rrggbb so Color.parseColor
     * can read it, and the first two give opaque white and black.
     */
    public static String[] colors = new String[]{"#ffffff", "#000000", "#f69988", "#e51c23", "#b0120a",
            "#f48fb1", "#e91e63", "#880e4f", "#ffab91", "#ff5722", "#bf360c", "#ffcc80", "#ff9800", "#e65100", "#ffe082",
            "#ffc107", "#ff6f00", "#fff59d", "#ffeb3b", "#f57f17", "#e6ee9c", "#cddc39", "#827717", "#c5e1a5", "#8bc34a",
            "#33691e", "#72d572", "#259b24", "#0d5302", "#80cbc4", "#009688", "#004d40", "#80deea", "#00bcd4", "#006064",
            "#81d4fa", "#03a9f4", "#01579b", "#afbfff", "#5677fc", "#2a36b1", "#9fa8da", "#3f51b5", "#1a237e",
            "#b39ddb", "#673ab7", "#311b92", "#ce93d8", "#9c27b0", "#4a148c"};
    /**
     * Tab icons indexed by tab position; the array needs one entry per pager page (two), or the
     * tab loop below indexes past its end.
     */
    public int[] blendIcons = new int[]{R.drawable.text_stytle_btn_black_icon, R.drawable.edit_icon_blend_tone};

    public TextStickerListView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TextStickerListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TextStickerListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        binding = TextStickerListBinding.inflate(LayoutInflater.from(context), this, true);
        // Views missing from the inflated layout are skipped by the null check, so any of these
        // buttons may be absent.
        int[] ids = new int[]{R.id.tab_sticker_clear_state_iv, R.id.fl_give_up, R.id.fl_apply, R.id.tab_sticker_copy_iv,
                R.id.tab_sticker_ime_iv, R.id.btn_add_text};
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this::onButtonClick);
        }

        findViewById(R.id.root).setOnClickListener(v -> {
            // swallow clicks so they don't reach views underneath
        });
        binding.loading.setVisibility(VISIBLE);

        // Must run before the adapter is created, since the font page reads fontPaths.
        loadFonts();
        binding.loading.setVisibility(GONE);

        if (fontPaths == null) return;
        FontPagerAdapter fontPagerAdapter = new FontPagerAdapter();
        binding.viewPager.setAdapter(fontPagerAdapter);
        // Creates one tab per pager page, so two tabs, and keeps tab and page selection in step.
        binding.tabLayout.setupWithViewPager(binding.viewPager, true);
        int unselectedColor = context.getResources().getColor(R.color.white);
        int selectedColor = context.getResources().getColor(R.color.white2);
        // Only swaps tab backgrounds on selection changes; the initial colouring is done by the
        // loop below.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.view.setBackground(new ColorDrawable(selectedColor));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.view.setBackground(new ColorDrawable(unselectedColor));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        int currentPosition;
        // For a Chinese locale the pager opens on the color page; otherwise it stays on the font
        // page at 0. currentPosition records which page it is, so the loop can highlight that tab.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            currentPosition = 1;
            binding.viewPager.setCurrentItem(currentPosition);
        } else currentPosition = 0;

        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The width 130 is in raw pixels, as LayoutParams sizes are, not
                // density-independent units.
                iv.setLayoutParams(new ViewGroup.LayoutParams(130, ViewGroup.LayoutParams.MATCH_PARENT));
                iv.setImageResource(blendIcons[i]);
                tab.setCustomView(iv);
                tab.view.setBackground(new ColorDrawable(currentPosition == i ? selectedColor : unselectedColor));
            }
        }
        // The icon comes from the current theme through the ThemeResources singleton.
        binding.themeIcon.setImageResource(ThemeResources.INSTANCE.getIconRes());
    }

    private void loadFonts() {
        // A new list is built on each call; if listing throws, the entries added so far stay and
        // the error is only printed.
        fontPaths = new ArrayList<>();
        try {
            for (String file : context.getAssets().list(FONTS_DIR)) {
                // File.separator is "/" on Android, so an asset named bold.ttf becomes
                // fonts/bold.ttf.
                String filepath = FONTS_DIR + File.separator + file;
                fontPaths.add(filepath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each wired button id to one listener callback; every branch does nothing while no
     * listener is set.
     */
    public void onButtonClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tab_sticker_clear_state_iv) {
            if (listener != null) listener.onClearClick();
        } else if (viewId == R.id.fl_give_up) {
            if (listener != null) listener.onBackClick();
        } else if (viewId == R.id.fl_apply) {
            if (listener != null) listener.onApplyClick();
        } else if (viewId == R.id.tab_sticker_copy_iv) {
            if (listener != null) listener.onCopyClick();
        } else if (viewId == R.id.tab_sticker_ime_iv) {
            if (listener != null) listener.onKeyboardClick();
        } else if (viewId == R.id.btn_add_text) {
            if (listener != null) listener.onAddTextClick();
        }
    }

    /**
     * Font page adapter: each row shows the sample string R.string.abc in one font and reports
     * that Typeface when tapped.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontViewHolder> {
        public List<String> fonts;


        public FontAdapter(List<String> fonts) {
            this.fonts = fonts;
        }

        @Override
        public int getItemCount() {
            // Counts the list passed in, while binding reads the outer fontPaths; FontPagerAdapter
            // passes fontPaths itself, so both refer to the same list.
            return fonts == null ? 0 : fonts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
            if (fontPaths == null || fontPaths.size() <= 0 || fontPaths.get(position) == null) {
                return;
            }
            try {
                // A new Typeface is created on every bind; an unreadable font file throws, the
                // exception is caught below, and the row is left without this font's text or click
                // handler.
                Typeface typeface = Typeface.createFromAsset(TextStickerListView.this.context.getAssets(), fontPaths.get(position));
                if (typeface != null) {
                    holder.textView.setText(TextStickerListView.this.context.getString(R.string.abc));
                    holder.textView.setTypeface(typeface);
                    holder.itemView.setOnClickListener(view -> {
                        if (listener != null) {
                            listener.onFontSelected(typeface);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public @NonNull FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.puzzle_bottom_text_sticker_stytle_layout, parent, false);
            return new FontViewHolder(view);
        }


    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public FontViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.iv_sticker);
        }
    }

    /**
     * Color page adapter over a hex string array; its count is zero when the array is null.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
        public String[] colors;

        public ColorAdapter(String[] colors) {
            this.colors = colors;
        }

        @Override
        public int getItemCount() {
            if (colors == null) {
                return 0;
            } else {
                return colors.length;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (colors == null || colors.length <= 0 || colors[position] == null) {
                return;
            }
            holder.colorView.setBackgroundColor(Color.parseColor(colors[position]));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The hex string is parsed again at tap time; for example, #000000 becomes
                        // the opaque black int 0xFF000000 handed to the listener.
                        listener.onColorSelected(Color.parseColor(colors[position]));
                    }

                }
            });
        }

        @Override
        public @NonNull ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.puzzle_bottom_select_color, parent, false);
            return new ColorViewHolder(view);
        }
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.puzzle_bg_select_color);
        }
    }

    /**
     * Supplies exactly two pages, built on demand; instantiateItem returns the inflated root
     * itself, which is what isViewFromObject compares against.
     */
    public class FontPagerAdapter extends PagerAdapter {

        /**
         * Overwritten by each instantiateItem call, so it holds whichever page's list was built
         * most recently.
         */
        public RecyclerView recyclerView;

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.dialog_camera_sticker_item, container, false);
            recyclerView = inflate.findViewById(R.id.rv_sticker);
            container.addView(inflate);
            if (position == 0) {
                // A horizontal GridLayoutManager with span 2 lays fonts out in two rows that
                // scroll sideways; for example, six fonts fill three columns.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setBackground(new ColorDrawable(0xFFEEEEEE));
                recyclerView.setAdapter(new FontAdapter(fontPaths));
            } else if (position == 1) {
                // Colors sit in a single horizontal row.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setBackground(new ColorDrawable(0xFFEEEEEE));
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new ColorAdapter(colors));
            }
            return inflate;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }
    }

    public void setBottomName(String s) {
        // Null or empty names are ignored, leaving the previous bottom bar text.
        if (!TextUtils.isEmpty(s)) {
            binding.bottomBar.bottomName.setText(s);
        }
    }

    public void setCopyBtn(boolean show) {
        // The copy icon may be absent from the binding, in which case the call does nothing.
        if (binding.copyIcon != null) {
            binding.copyIcon.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Sets the single listener read by the buttons, font rows and color rows at tap time, so it
     * may be set after the view is built.
     */
    public void setOnButtonClick(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the six action buttons plus the font and color picks.
     */
    public interface StickerListener {
        void onKeyboardClick();

        void onCopyClick();

        void onFontSelected(Typeface typeface);

        void onApplyClick();

        void onClearClick();

        void onAddTextClick();

        void onColorSelected(int color);

        void onBackClick();
    }

    public void setSaveBtnState(int visibility) {
        // Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
        binding.bottomBar.saveBtn.setVisibility(visibility);
    }
}
