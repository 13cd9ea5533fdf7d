/*
 * Shows the user's message list, marks a message read when it is opened, and deletes read messages
 * in bulk. The base recycler class drives loading: getDataByPage fetches the whole list in one
 * request, getList pulls the rows out of the response, and getAdapter binds each row with its read
 * state. Refreshing after a delete, or after the message dialog closes, reloads the list so the
 * icons and colours reflect what the server now reports.
 */
package com.norlara.fresh.module.mine;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseRecyclerActivity;
import com.norlara.fresh.basedata.BaseDataNull;
import com.norlara.fresh.basepop.BaseMsgDialog;
import com.norlara.fresh.module.mine.bean.MsgListBean;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import rx.Subscriber;

public class NewsActivity extends BaseRecyclerActivity<MsgListBean.DataBean,MsgListBean> {


    @Override
    protected void initView() {
        super.initView();
        setTitle("消息");
        layout_root = findViewById(R.id.layout_root);
        // Asks for confirmation first. Only after confirming does it send the delete-read request
        // for the current uid. On a successful response it reloads the list and shows a toast.
        setTopRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopTwo("确定要删除吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendNetRequest(mApi.delMsgRead(App.uid), new BaseSubscriber<BaseDataNull>(mContext, "正在删除....") {
                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable e) {

                            }

                            @Override
                            public void onNext(BaseDataNull baseDataNull) {
                                boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(baseDataNull, activity);
                                if (isSuccess) {
                                    // Refreshing is what removes the deleted rows. Without it the
                                    // old list would stay on screen.
                                    NewsActivity.this.onRefresh();
                                    showToast("删除成功");
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    View layout_root;


    @Override
    protected CommonAdapter<MsgListBean.DataBean> getAdapter() {
        mAdapter = new CommonAdapter<MsgListBean.DataBean>(mContext, R.layout.item_news, mList) {
            @Override
            @SuppressLint("ResourceAsColor")
            protected void convert(ViewHolder holder, MsgListBean.DataBean dataBean, int position) {
                ImageView img_pic = holder.getView(R.id.img_pic);
                img_pic.setImageResource(dataBean.getIs_read() == 0 ? R.drawable.icon_news : R.drawable.icon_news_readed);

                holder.setText(R.id.txt_title, dataBean.getTitle() == null ? "" : dataBean.getTitle());

                TextView txt_detail = holder.getView(R.id.txt_detail);
                txt_detail.setTextColor(ContextCompat.getColor(mContext, dataBean.getIs_read() == 0 ? R.color.black_text : R.color.gray_text));
                txt_detail.setText(dataBean.getContent() == null ? "" : dataBean.getContent());

                holder.setText(R.id.txt_time, dataBean.getAddtime() == null ? "" : dataBean.getAddtime());

            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The dialog cannot be dismissed by tapping outside it. Closing it through the
                // cancel button reloads the list, which picks up the read flag changed by the
                // request below.
                new BaseMsgDialog(mContext)
                        .builder()
                        .setMsg(mList.get(position).getContent())
                        .setCancelable(false)
                        .setTitle(mList.get(position).getTitle())
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewsActivity.this.onRefresh();
                            }
                        })
                        .show();
                // The read request is sent only for rows whose is_read is not 1, so opening an
                // already read message costs no network call. The request runs alongside the
                // dialog, and its outcome is only logged.
                if(mList.get(position).getIs_read() != 1){
                    sendNetRequest(mApi.readMsg(""+mList.get(position).getId(),App.uid), new Subscriber<BaseDataNull>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("读取消息改变是否被读网络错误============>>"+e.toString());
                        }

                        @Override
                        public void onNext(BaseDataNull baseDataNull) {
                            LogUtil.e("读取消息改变成功============>>");
                        }
                    });
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        // The request takes only the uid, so page does not change what is fetched. Every call
        // loads the full list, and the progress dialog stays up from onStart until the request
        // completes.
        sendNetRequest(mApi.getMsgList(App.uid), new Subscriber<MsgListBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                onResponseError(e.toString());
            }

            @Override
            public void onNext(MsgListBean msgListBean) {
                onResponseSuccess(msgListBean);
                // The delete-read button is hidden only when the first page comes back empty. For
                // example, a first load with zero rows hides it, and a load with three rows shows
                // it.
                txtTopRight.setVisibility(page == 1 && mList.size() == 0 ? View.GONE : View.VISIBLE);
                setTopRightTxtSmall();
                txtTopRight.setText("删除已读");
            }
        });
    }

    @Override
    protected List<MsgListBean.DataBean> getList(MsgListBean msgListBean) {
        return msgListBean.getData();
    }

    /**
     * There is no further page to fetch, so a load-more gesture only stops the spinner.
     */
    @Override
    public void onLoadmore() {
        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE_TXT;
    }

    /**
     * Replaces the generic empty-state image with a message-specific one.
     */
    @Override
    protected void setNoData() {
        layout_no_data.setVisibility(View.VISIBLE);
        img_no_data_only_img.setImageResource(R.drawable.bg_no_news);
    }
}
