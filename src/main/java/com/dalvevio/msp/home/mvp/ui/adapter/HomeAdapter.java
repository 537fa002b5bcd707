/*
 * Lays out the home screen as one flat list of mixed rows in items. setData rebuilds that list in
 * a fixed order (header, middle services, backlog, activity, community, product tabs, products,
 * bottom marker), and each section is gated by an AuthChecker key. getItemViewType maps each row's
 * class to a view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * casts the row back for binding. The product section holds only products of currentCategoryCode.
 * Switching tabs swaps those rows, refreshes the list, and after 100 ms reports through
 * TabLocationListener how far the tab strip moved. setData must run before any tab switch, because
 * it initialises productList, currentCategoryCode and currentTabProducts.
 */
package com.dalvevio.msp.home.mvp.ui.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.commonsdk.core.AuthChecker;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.ActivityData;
import com.dalvevio.msp.home.mvp.model.entity.BacklogResp;
import com.dalvevio.msp.home.mvp.model.entity.ECommunityData;
import com.dalvevio.msp.home.mvp.model.entity.HomeData;
import com.dalvevio.msp.home.mvp.model.entity.ProductBean;
import com.dalvevio.msp.home.mvp.model.entity.ProductCategoryBean;
import com.dalvevio.msp.home.mvp.model.entity.ProductCategoryData;
import com.dalvevio.msp.home.mvp.model.entity.ServiceData;
import com.dalvevio.msp.home.mvp.ui.holder.ActivitiesHolder;
import com.dalvevio.msp.home.mvp.ui.holder.BacklogHolder;
import com.dalvevio.msp.home.mvp.ui.holder.ECommunityHolder;
import com.dalvevio.msp.home.mvp.ui.holder.HeadViewHolder;
import com.dalvevio.msp.home.mvp.ui.holder.HomeServiceHolder;
import com.dalvevio.msp.home.mvp.ui.holder.ProductBottomHolder;
import com.dalvevio.msp.home.mvp.ui.holder.ProductHolder;
import com.dalvevio.msp.home.mvp.ui.holder.ProductTabHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Rows in display order. The element's class decides its view type, and the bottom marker
     * String stands for the product footer row.
     */
    private final List<Object> items = new ArrayList<>();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; other layout managers keep their own
        // sizing.
        if(layoutManager instanceof GridLayoutManager){
            GridLayoutManager layoutManager1 = (GridLayoutManager) layoutManager;
            layoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // ServiceData rows (type 1) take one span each, so several can share a line;
                    // every other type takes four spans.
                    if (1 == getItemViewType(position)){
                        return 1;
                    }
                    return 4;
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        //根据实体类返回对应的 Type, 供 RecyclerView 调用 onCreateViewHolder() 时作为 viewType 参数传递过去
        if(items.get(position) instanceof HomeData){
            return 0;
        }else if((items.get(position) instanceof ServiceData)){
            return 1;
        }else if((items.get(position) instanceof BacklogResp)){
            return 2;
        }else if((items.get(position) instanceof ActivityData)){
            return 7;
        }else if((items.get(position) instanceof ECommunityData)){
            return 3;
        }else if((items.get(position) instanceof ProductCategoryData)){
            return 4;
        }else if((items.get(position) instanceof ProductBean)){
            return 5;
        }else if((items.get(position) instanceof String)){
            return 6;
        }
        // A class that matches none of the checks falls back to the product type 5.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将对应布局加载为 item 的 ViewHolder
        if (viewType == 0){
            return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycler_banner_service, parent, false));
        }else if(viewType == 1){
            return new HomeServiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycle_item_service, parent, false));
        }else if(viewType == 2){
            return new BacklogHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycler_backlog, parent, false));
        }else if(viewType == 7){
            return new ActivitiesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycler_selected_activity, parent, false));
        }else if(viewType == 3){
            return new ECommunityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycler_e_community, parent, false));
        }else if(viewType == 4){
            return new ProductTabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycler_product_tab, parent, false));
        }else if(viewType == 5){
            return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycler_item_product, parent, false));
        }else if(viewType == 6){
            return new ProductBottomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycler_product_bottom, parent, false));
        }
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycler_item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //将对应的数据和 item View 绑定起来
        if(holder instanceof HeadViewHolder){
            ((HeadViewHolder) holder).bind((HomeData) items.get(position));
        }else if(holder instanceof HomeServiceHolder){
            ((HomeServiceHolder) holder).bind((ServiceData) items.get(position));
        }else if(holder instanceof BacklogHolder){
            ((BacklogHolder) holder).bind((BacklogResp) items.get(position));
        }else if(holder instanceof ActivitiesHolder){
            ((ActivitiesHolder) holder).bind((ActivityData) items.get(position));
        }else if(holder instanceof ECommunityHolder){
            ((ECommunityHolder) holder).bind((ECommunityData) items.get(position));
        }else if(holder instanceof ProductTabHolder){
            ((ProductTabHolder) holder).bindData(currentCategoryCode,tabFixed,(ProductCategoryData) items.get(position),(bean)->onCategoryChanged((ProductTabHolder) holder,bean));
        }else if(holder instanceof ProductHolder){
            ((ProductHolder) holder).bind((ProductBean) items.get(position));
        }

    }

    /**
     * Called by the tab holder when a category is chosen; choosing the current code does nothing.
     * Otherwise it removes the old product rows and the bottom marker, appends the new category's
     * products followed by the marker, and records them in currentTabProducts so that the next
     * switch can remove exactly those rows.
     */
    private void onCategoryChanged(ProductTabHolder tabHolder,ProductCategoryBean bean){
        if(!currentCategoryCode.equals(bean.getCode())){
            tabFixed = false;
            currentCategoryCode = bean.getCode();
            List<ProductBean> productBeans = filterProductsByCategory();
            items.removeAll(currentTabProducts);//移除旧数据
            items.remove("产品最底部");//移除底部文本
            items.addAll(productBeans);//加载新数据
            items.add("产品最底部");//添加底部文本
            // productBeans is the shared tabProducts buffer, which the next filter call clears, so
            // its contents are copied instead of keeping the reference.
            currentTabProducts.clear();
            currentTabProducts.addAll(productBeans);
            // The tab's position is read before the refresh so it can be compared with its
            // position after relayout.
            int[] location = new int[2];
            tabHolder.tabLayout.getLocationInWindow(location);// 获取切换前在窗口中的位置
            notifyDataSetChanged();
            if(handler == null){
                handler = new Handler();
            }
            // The delay lets the refreshed list lay out before the tab is measured again.
            handler.postDelayed(()->{
                notifyTabLocationChanged(tabHolder,location);

            },100);
        }

    }

    /**
     * Reports the before-minus-after window y of the tab strip. For example, 800 before and 600
     * after gives 200, which is positive when the tab moved up.
     */
    private void notifyTabLocationChanged(ProductTabHolder tabHolder,int[] location){
        int[] locationAfter = new int[2];
        tabHolder.tabLayout.getLocationInWindow(locationAfter);
        if(tabLocationListener != null){
            tabLocationListener.onTabLocationChanged(location[1]-locationAfter[1]);
        }
    }

    /**
     * Created on the first tab switch using the calling thread's looper, then reused.
     */
    private Handler handler;

    @Override
    public int getItemCount() {
        //返回 item 的个数
        return items.size();
    }

    /**
     * True after setData and false once the user switches category; it is passed to the tab holder
     * on each bind.
     */
    private boolean tabFixed;
    /**
     * Starts as the first category's code in setData and is changed only by onCategoryChanged.
     */
    private String currentCategoryCode;
    /**
     * The full product list from the last setData; filtered per category on demand.
     */
    private List<ProductBean> productList;
    /**
     * Buffer returned by filterProductsByCategory; its contents are replaced on every call.
     */
    private List<ProductBean> tabProducts;
    /**
     * Product rows currently in items.
     */
    private List<ProductBean> currentTabProducts;

    /**
     * 设置数据源 & 刷新整个列表
     * @param data 数据源
     */
    public void setData(HomeData data) {
        items.clear();
        // Without this permission the top services are nulled on HomeData, but the header row is
        // still added.
        if(!AuthChecker.isAuthorized("isShowMinQuickLink",data.getAuthConfig())){
            data.setTopServiceList(null);
        }
        items.add(data);
        // Each middle service becomes its own row; when the list is missing or unauthorized, it is
        // also nulled on HomeData.
        if(data.getMiddleServiceList() != null && AuthChecker.isAuthorized("isShowMaxQuickLink",data.getAuthConfig())){
            items.addAll(data.getMiddleServiceList());
        }else{
            data.setMiddleServiceList(null);
        }

        if (data.getBacklogResp() != null && AuthChecker.isAuthorized("isShowBacklog",data.getAuthConfig())) {
            items.add(data.getBacklogResp());
        }

        ActivityData activityData = data.getActivityData();//活动推荐
        // The activity row needs data, the permission and its isShow flag all at once.
        if(activityData != null && AuthChecker.isAuthorized("isShowActivityPermission",data.getAuthConfig()) && activityData.isShow){
            items.add(activityData);
        }

        ECommunityData eCommunityData = data.getECommunityData();
        if(eCommunityData != null && AuthChecker.isAuthorized("isShowHeadlines",data.getAuthConfig()) && eCommunityData.getTitleData().isShow()){
            items.add(eCommunityData);
        }
        ProductCategoryData productCategoryData = data.getProductCategoryData();
        // The product section needs the permission, a shown title and at least one category. For
        // example, categories [A, B] select A, add only products whose category code equals A's,
        // and then add the bottom marker.
        if(productCategoryData != null && AuthChecker.isAuthorized("isShowIndexProductList",data.getAuthConfig()) && productCategoryData.getTitleData().isShow() && productCategoryData.getCategoryList() != null && productCategoryData.getCategoryList().size()>0){
            tabFixed = true;
            currentCategoryCode = productCategoryData.getCategoryList().get(0).getCode();
            items.add(productCategoryData);
            productList = data.getProductList();
            currentTabProducts = new ArrayList<> ();
            currentTabProducts.addAll(filterProductsByCategory());
            items.addAll(currentTabProducts);
            items.add("产品最底部");
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前tab 下的产品信息
     * */
    private List<ProductBean> filterProductsByCategory() {
        // Refills the buffer with the products whose category code equals currentCategoryCode, in
        // productList order; this throws if either of those two fields is still null.
        if(tabProducts == null){
            tabProducts = new ArrayList<>();
        }
        if(tabProducts.size() != 0){
            tabProducts.clear();
        }
        for(int i=0;i< productList.size();i++){
            ProductBean productBean = productList.get(i);
            if(currentCategoryCode.equals(productBean.getCategoryCode())){
                tabProducts.add(productBean);
            }
        }
        return tabProducts;
    }

    public void setOnProductTabLocationChangedListener(TabLocationListener listener){
        tabLocationListener = listener;
    }

    /**
     * May be null, in which case the measured displacement is discarded.
     */
    private TabLocationListener tabLocationListener;

    public interface CategoryChangeListener {
        void onCategoryChange(ProductCategoryBean bean);//tab 切换产品状态变化
    }
    /**
     * scrollTop is the tab strip's window y before a category switch minus its y after it.
     */
    public interface TabLocationListener{
        void onTabLocationChanged(int scrollTop);
    }
}
