/*
 * Declares how the message-detail screen's list pieces are built: a linear layout manager and a
 * spacing decoration tied to the detail view's context, an empty item list, and an adapter around
 * a given list. All provisions are static, so calling them needs no module instance.
 */
package com.dalvevio.msp.message.di;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.R;
import com.dalvevio.msp.message.mvp.contract.MessageDetailContract;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesDetailAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class MessageDetailModule {

    public MessageDetailModule(){

    }

    //提供布局管理器
    @Provides
    static RecyclerView.LayoutManager provideLayoutManager(MessageDetailContract.View2 view){
        // LinearLayoutManager defaults to vertical orientation, so detail items stack top to
        // bottom.
        return new LinearLayoutManager(view.getContext());
    }

    //提供分隔符
    @Provides
    static RecyclerView.ItemDecoration provideItemDecoration(MessageDetailContract.View2 view){
        // A transparent divider of the given size acts as blank spacing between items, and
        // showLastDivider also adds that gap after the final item.
        return new HorizontalDividerItemDecoration.Builder(view.getContext())
                .colorResId(R.color.transparent)
                .sizeResId(R.dimen.dimen_10dp)
                .showLastDivider().build();
    }

    @Provides
    static List<MessageDetailItemModel> provideEmptyList(){
        // A new mutable list on each call.
        return new ArrayList<>();
    }

    @Provides
    static MessagesDetailAdapter provideAdapter(List<MessageDetailItemModel> models){
        return new MessagesDetailAdapter(models);
    }

}
