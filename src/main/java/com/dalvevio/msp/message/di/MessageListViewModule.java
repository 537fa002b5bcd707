/*
 * Declares the list pieces for the message list view: a linear layout manager and an inset divider
 * built from the messages view's context, an empty message list, and a MessagesAdapter around a
 * given list. These provisions match MessageListModule's, and because they are static they need no
 * module instance.
 */
package com.dalvevio.msp.message.di;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.R;
import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesAdapter;
import com.calvatra.arms.base.DefaultAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import dagger.Module;
import dagger.Provides;

/**
 * dagger2 module模式
 */
@Module
public abstract class MessageListViewModule {
    public MessageListViewModule() {
    }

    @Provides
    static RecyclerView.LayoutManager provideLayoutManager(MessagesContract.View2 view) {
        // LinearLayoutManager lays items out vertically unless told otherwise.
        return new LinearLayoutManager(view.getContext());
    }

    //提供分隔符
    @Provides
    static RecyclerView.ItemDecoration provideItemDecoration(MessagesContract.View2 view) {
        // The colour, the line size, then the left and right margins, all as resource ids.
        return new HorizontalDividerItemDecoration.Builder(view.getContext())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.divide_line)
                .marginResId(R.dimen.dimen_60dp, R.dimen.dimen_0dp)
                .build();
    }

    @Provides
    static List<MessageListModel> provideEmptyList() {
        // A fresh ArrayList each time, so a list handed to one adapter is not shared with the list
        // from a later call.
        return new ArrayList<>();
    }

    @Provides
    static DefaultAdapter<MessageListModel> provideAdapter(List<MessageListModel> list) {
        return new MessagesAdapter(list);
    }
}
