/*
 * Lists a book's catalog as a flat RecyclerView of chapters, each followed by its sections, and
 * highlights the section holding a given page. setCatalog flattens the chapter tree, hands it to
 * the adapter and reapplies the last selected page. setFilterFree trims the adapter's list to free
 * entries or rebuilds it from the stored tree. selectPage can run before any catalog is set, since
 * it records the page and setCatalog later scrolls to it.
 */
package com.valrevio.clickread.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.book.model.BookSection;
import app.book.model.ClickReadPage;

import com.valrevio.clickread.catalog.CatalogAdapter;
import com.valrevio.clickread.R;
import com.valrevio.view.YTLinearLayout;

import org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ClickReadCatalogView extends YTLinearLayout {
    
    private RecyclerView list;
    private LinearLayoutManager layoutManager;
    private CatalogAdapter adapter;
    private List<BookSection> sections;
    private boolean expanded;
    private ClickReadPage selectedPage;
    
    public interface OperationCallback {
        
    }
    
    public ClickReadCatalogView(Context context) {
        super(context);
        initView(context);
    }
    
    public ClickReadCatalogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ClickReadCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_child_catalog, this, true);
        
        list = findViewById(R.id.rv_catalog);
        layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        adapter = new CatalogAdapter(context);
        list.setAdapter(adapter);
    }
    
    public void setSectionItemClickListener(CatalogAdapter.OnSectionClickListener clickListener) {
        adapter.setOnSectionClickListener(clickListener);
    }
    
    public void setOperationCallback(OperationCallback operationCallback) {
    }
    
    public void setCatalog(List<BookSection> sections, boolean expanded) {
        this.sections = sections;
        this.expanded = expanded;
        adapter.setSections(flatten(sections), expanded);
        if (selectedPage != null) {
            selectPage(selectedPage);
        }
    }
    
    public void setFilterFree(boolean filterFree) {
        if (adapter != null) {
            if (filterFree) {
                // Removes every item whose auth type is not free from the adapter's own list in
                // place; turning the filter off is what restores them, by flattening the stored
                // tree again.
                CollectionUtils.filter(adapter.getSections(),
                        item -> BookSection.AUTH_FREE.equals(item.getAuthType()));
            } else {
                if (sections != null) {
                    adapter.setSections(flatten(sections), expanded);
                }
            }
            adapter.setFilterFree(filterFree);
        }
    }

    /**
     * Writes the level into the given objects, and for sections also the parent chapter's auth
     * type and pid. pid is the chapter's index in the flat list: chapter A with two sections and
     * chapter B with one give A at 0, its sections at 1 and 2 with pid 0, B at 3 and its section
     * at 4 with pid 3.
     */
    private List<BookSection> flatten(List<BookSection> sections) {
        List<BookSection> data = new ArrayList<BookSection>();
        List<Integer> chapterPositions = new ArrayList<Integer>();
        for(BookSection chapter : sections) {
            chapter.setLevel(BookSection.LEVEL_CHAPTER);
            data.add(chapter);
            chapterPositions.add(data.size() - 1);
            if(CollectionUtils.isNotEmpty(chapter.getSections())) {
                for(BookSection section : chapter.getSections()) {
                    section.setAuthType(chapter.getAuthType());
                    section.setLevel(BookSection.LEVEL_SECTION);
                    if (chapterPositions.size() > 0) {
                        section.setPid(Long.valueOf(chapterPositions.get(chapterPositions.size() - 1)));
                    }
                    data.add(section);
                }
            }
        }
        
        return data;
    }

    public void selectPage(ClickReadPage page) {
        selectedPage = page;
        if (adapter.getSections() == null) {
            return;
        }
        
        // Counts rows up to the first section whose pages contain the page; chapter rows are
        // passed over. If no section matches, position ends equal to the list size.
        int position = 0;
        for (BookSection section : adapter.getSections()) {
            if (BookSection.LEVEL_SECTION.equals(section.getLevel())) {
                if (section.getPages() != null && section.getPages().contains(page)) {
                    break;
                }
            }
            position++;
        }

        adapter.setCurrentIndex(position);
        // Offset 0 puts the selected row at the top of the list.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
