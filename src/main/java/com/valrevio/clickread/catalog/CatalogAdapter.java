/*
 * Shows a book's table of contents as one flat list in which chapter rows (level equal to
 * CHAPTER_LEVEL, view type 1) and section rows (any other level, view type 2) sit side by side.
 * setSections, setPreviewMode and setCurrentIndex store adapter-wide state and redraw the whole
 * list, and both holders read that state while binding. A section row finds its parent chapter by
 * using its pid as an index into the same list, and takes its lock or page display from that
 * parent. Tapping a section row passes the section to the listener only when the section has
 * pages; otherwise a toast is shown.
 */
package com.valrevio.clickread.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.book.model.BookSection;

import com.valrevio.clickread.R;
import com.valrevio.clickread.RNYtClickreadModule;
import com.valrevio.clickread.StringResources;

import java.util.List;

/**
 * 目录列表adapter
 */
public class CatalogAdapter extends RecyclerView.Adapter {

    /**
     * Flat list holding both chapters and sections; holders read it for indexOf, neighbour and
     * parent lookups, and while it is null the item count is 0.
     */
    private List<BookSection> sections;
    private Context context;
    private OnSectionClickListener listener;
    /**
     * When true the whole book is unlocked, so every row shows its page number and no lock icon,
     * whatever its auth type.
     */
    private boolean free;
    /**
     * When true, the unlocked look is applied after the lock rules and so replaces whatever they
     * chose.
     */
    private boolean previewMode;
    /**
     * List index of the section row drawn in blue; only section rows compare against it.
     */
    private int currentIndex;

    public CatalogAdapter(Context context) {
        this.context = context;
    }

    public void setSections(List<BookSection> sections, boolean isFree) {
        // The given list itself is kept, so holders see later changes to it, but only after one of
        // the notify calls redraws.
        this.sections = sections;
        this.free = isFree;
        this.notifyDataSetChanged();
    }

    public void setPreviewMode(boolean isPreview) {
        this.previewMode = isPreview;
        this.notifyDataSetChanged();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    /**
     * Redraws the list after the catalog view filtered it in place.
     */
    public void setFilterFree(boolean filterFree) {
        notifyDataSetChanged();
    }

    public List<BookSection> getSections() {
        return sections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {//章节
            // Inflated without a parent, so the XML root's layout params are dropped; full width
            // and wrap-content height are set here instead.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_catalog_chapter_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ChapterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_catalog_section_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SectionViewHolder(view);
        }
    }

    public void setOnSectionClickListener(OnSectionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position comes from getItemCount, so it stays within sections while the list is
        // non-null.
        BookSection bookSection = sections.get(position);
        if (getItemViewType(position) == 1) {//章节
            ((ChapterViewHolder) holder).bind(bookSection, position);
        } else {
            ((SectionViewHolder) holder).bind(bookSection);
        }
    }

    @Override
    public int getItemCount() {
        return sections != null ? sections.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        BookSection section = sections.get(position);
        // A null or unknown level fails this test, so such items are drawn as section rows.
        if (BookSection.CHAPTER_LEVEL.equals(section.getLevel())) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Only section rows call this; chapter rows have no click handling.
     */
    public interface OnSectionClickListener {
        void onSectionClick(BookSection section);
    }

    /**
     * 章节列表holder
     */
    private class ChapterViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView pageView;
        private ImageView lockIcon;
        private View divider;
        private BookSection section;

        private ChapterViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_chapter_name);
            pageView = view.findViewById(R.id.tv_chapter_page);
            lockIcon = view.findViewById(R.id.iv_chapter_lock);
            divider = view.findViewById(R.id.view_divider);
        }

        private void bind(BookSection section, int position) {
            // INVISIBLE rather than GONE, so the first chapter row keeps the same height as the
            // others.
            divider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            this.section = section;
            nameView.setText(section.getName());
            pageView.setText(String.valueOf(section.getPageNo()));
            // Checked in order: a free book, then the chapter's own AUTH_FREE auth type; anything
            // else is drawn grey with the lock icon and the page number hidden.
            if (free) {
                nameView.setTextColor(context.getResources().getColor(R.color.color_22));
                lockIcon.setVisibility(View.GONE);
                pageView.setVisibility(View.VISIBLE);
            } else if (BookSection.AUTH_FREE.equals(this.section.getAuthType())) {
                nameView.setTextColor(context.getResources().getColor(R.color.color_22));
                lockIcon.setVisibility(View.GONE);
                pageView.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.color_99));
                lockIcon.setVisibility(View.VISIBLE);
                pageView.setVisibility(View.GONE);
            }

            // Applied last so preview mode always ends with the unlocked look.
            if (previewMode) {
                nameView.setTextColor(context.getResources().getColor(R.color.color_22));
                lockIcon.setVisibility(View.GONE);
                pageView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 子菜单列表holder
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView pageView;
        private LinearLayout layoutSection;
        private View divider;
        private ImageView lockIcon;

        private BookSection section;

        private SectionViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_section_name);
            pageView = view.findViewById(R.id.tv_section_page);
            layoutSection = view.findViewById(R.id.layout_section);
            layoutSection.setOnClickListener(this);
            divider = view.findViewById(R.id.view_divider);
            lockIcon = view.findViewById(R.id.iv_section_lock);
        }

        private void bind(BookSection section) {
            this.section = section;
            nameView.setText(this.section.getName());
            pageView.setText(String.valueOf(section.getPageNo()));
            // Found by equals rather than the adapter position; if equal sections repeat, the
            // first match is used for both the divider and the highlight.
            int index = CatalogAdapter.this.sections.indexOf(section);
            boolean isLastSection = index == CatalogAdapter.this.sections.size() - 1;
            // Example: for [chapter, section, section, chapter], the section at index 2 hides its
            // divider because index 3 is a chapter.
            boolean isNextChapter = !isLastSection
                    && BookSection.CHAPTER_LEVEL.equals(CatalogAdapter.this.sections.get(index + 1).getLevel());
            if (isLastSection || isNextChapter) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // pid is read as a list index and must lie in [0, size); a null or out-of-range pid
            // falls to the else branch, which shows the row unlocked.
            if (this.section.getPid() != null && this.section.getPid() > -1 && this.section.getPid() < sections.size()) {
                BookSection parent = CatalogAdapter.this.sections.get(this.section.getPid().intValue());
                if (parent != null) {//整书免费或父章节免费时显示页码，否则显示锁图标
                    if (free) {
                        if (currentIndex == index) {
                            nameView.setTextColor(context.getResources().getColor(R.color.blue_a));
                        } else {
                            nameView.setTextColor(context.getResources().getColor(R.color.color_66));
                        }
                        lockIcon.setVisibility(View.GONE);
                        pageView.setVisibility(View.VISIBLE);
                    } else if (BookSection.AUTH_FREE.equals(parent.getAuthType())) {
                        if (currentIndex == index) {
                            nameView.setTextColor(context.getResources().getColor(R.color.blue_a));
                        } else {
                            nameView.setTextColor(context.getResources().getColor(R.color.color_66));
                        }
                        lockIcon.setVisibility(View.GONE);
                        pageView.setVisibility(View.VISIBLE);
                    } else {
                        nameView.setTextColor(context.getResources().getColor(R.color.color_99));
                        lockIcon.setVisibility(View.VISIBLE);
                        pageView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Example: with currentIndex 4, only the section at list index 4 turns blue and
                // the others use color_66.
                if (currentIndex == index) {
                    nameView.setTextColor(context.getResources().getColor(R.color.blue_a));
                } else {
                    nameView.setTextColor(context.getResources().getColor(R.color.color_66));
                }
                lockIcon.setVisibility(View.GONE);
                pageView.setVisibility(View.VISIBLE);
            }
            if (previewMode) {
                if (currentIndex == index) {
                    nameView.setTextColor(context.getResources().getColor(R.color.blue_a));
                } else {
                    nameView.setTextColor(context.getResources().getColor(R.color.color_66));
                }
                lockIcon.setVisibility(View.GONE);
                pageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // A missing listener, null pages or an empty page list all lead to the no-resource
            // toast instead.
            if (listener != null && section.getPages() != null && section.getPages().size() > 0) {
                listener.onSectionClick(section);
            } else {
                RNYtClickreadModule.showToast(context, context.getString(StringResources.no_resource_add));
            }
        }
    }

}
