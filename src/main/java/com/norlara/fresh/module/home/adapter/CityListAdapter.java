/*
 * Feeds a RecyclerView of cities for a city picker. Three fixed header rows (the current-city
 * title, the GPS and recent-city row, and up to nine hot cities) come before one row per entry of
 * mList. Adapter positions are mList indexes offset by mHeadCount. The SectionIndexer methods
 * convert between a row and the char code of its first letter, so each letter group shows its
 * header once. Every tap on a city name, from any row, goes to setNowCity on the CityIndexActivity
 * given to the constructor. The GPS city, current city and hot list are set from outside and show
 * up on the next bind of their row.
 */
package com.norlara.fresh.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlara.fresh.R;
import com.norlara.fresh.module.home.CityIndexActivity;
import com.norlara.fresh.module.home.bean.HotCityBean;
import com.norlara.fresh.module.home.bean.ProvinceListBean;
import com.norlara.fresh.myinterface.RefreshNowCityListener;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.RecyclerViewAdapterHelper;
import com.norlara.fresh.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerViewAdapterHelper<ProvinceListBean.ProvinceBean.CitiesBean> implements SectionIndexer {

    /**
     * Hold the views inflated by the latest onCreateMyViewHolder call; each call overwrites all
     * four.
     */
    View viewTitle, viewCityList, viewLocation, viewHot;
    /**
     * gpsCity feeds the location row and nowCity the title row; both binding paths check for null
     * or empty values.
     */
    String gpsCity, nowCity;
    List<HotCityBean.DataBean> mListHot = new ArrayList<>();
    CityIndexActivity cityIndexActivity;
    RefreshNowCityListener mListener;
    /**
     * Number of header rows before the first city; every conversion between an adapter position
     * and an mList index adds or subtracts it.
     */
    int mHeadCount = 3;

    public CityListAdapter(Context mContext, List<ProvinceListBean.ProvinceBean.CitiesBean> list, CityIndexActivity cityIndexActivity) {
        super(mContext, list);
        this.cityIndexActivity = cityIndexActivity;
        // The activity itself serves as the listener, so city taps call straight back into
        // CityIndexActivity.
        mListener = cityIndexActivity;
    }

    @Override
    public int getItemCount() {
        // With no list only the three headers are counted, the same count an empty list gives.
        return mList == null ? mHeadCount : mList.size() + mHeadCount;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; only the two position and section lookups below carry
        // meaning.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {

        // Scans in order for the first city whose first letter's char code equals section and
        // returns its adapter position, or -1 when no city has that letter. For example, with
        // first letters A, A, B, asking for 'B' (66) finds index 2 and returns 5.
        for (int i = 0; i < getItemCount() - mHeadCount; i++) {
            int char_firstletter = mList.get(i).getFirstLetter().charAt(0);
            if (char_firstletter == section) {
                return i + mHeadCount;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // position is an adapter position and must be at least mHeadCount; the result is the char
        // code of that city's first letter, such as 65 for A.
        char charFromGroupName = mList.get(position - mHeadCount).getFirstLetter().charAt(0);
        return charFromGroupName;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so types 0, 1 and 2 pick the three headers and any
        // larger type a city row. RecyclerView therefore reuses a holder only at the position it
        // was made for.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int type) {
        // All four layouts are inflated on each call, and only the one matching type is wrapped in
        // a holder.
        viewTitle = mInflater.inflate(R.layout.item_city_title, parent, false);
        viewLocation = mInflater.inflate(R.layout.item_city_lately, parent, false);
        viewCityList = mInflater.inflate(R.layout.item_city_list, parent, false);
        viewHot = mInflater.inflate(R.layout.item_city_hot, parent, false);
        return type == 0 ? new CityListAdapter.TitleHolder(viewTitle) :
                type == 1 ? new LocationHolder(viewLocation) :
                        type == 2 ? new HotHolder(viewHot) :
                                new CityListHolder(viewCityList);
    }

    public String getGpsCity() {
        return gpsCity;
    }

    /**
     * Stored as given; nothing is rebound here.
     */
    public void setGpsCity(String gpsCity) {
        this.gpsCity = gpsCity;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title row: the prefix string is followed by nowCity, or by the literal 全国 when nowCity
        // is null or empty.
        if (holder instanceof CityListAdapter.TitleHolder) {
            ((TitleHolder) holder).txt_now_city.setText(mContext.getString(R.string.list_city_title)
                    + (TextUtils.isEmpty(nowCity) ? "全国" : nowCity));
        } else if (holder instanceof LocationHolder) {
            showLately((LocationHolder) holder);


        } else if (holder instanceof HotHolder) {
            ((HotHolder) holder).txt_city_hot_title.setText(mContext.getText(R.string.hot_city_title));
            // Nine fixed slots, so only the first nine hot cities are shown. Slots past the list
            // size keep whatever visibility the layout gave them.
            TextView[] textViews = {((HotHolder) holder).txt_city_hot1, ((HotHolder) holder).txt_city_hot2, ((HotHolder) holder).txt_city_hot3, ((HotHolder) holder).txt_city_hot4, ((HotHolder) holder).txt_city_hot5,
                    ((HotHolder) holder).txt_city_hot6, ((HotHolder) holder).txt_city_hot7, ((HotHolder) holder).txt_city_hot8, ((HotHolder) holder).txt_city_hot9};

            for (int i = 0; i < mListHot.size() && i < textViews.length; i++) {
                // Copied into a final local so each slot's click handler reads its own entry of
                // mListHot at click time.
                final int index = i;
                textViews[i].setVisibility(View.VISIBLE);
                textViews[i].setText(mListHot.get(i).getCom_location());
                textViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.setNowCity("" + mListHot.get(index).getCom_location());
                    }
                });
            }
        } else if (holder instanceof CityListHolder) {
            // The letter header shows only on the first row of its group: the row's letter is
            // looked up, then the first position holding that letter. With letters A, A, B,
            // position 4 gives 'A', whose first row is 3, so the header is hidden; position 5
            // gives 'B', first found at 5, so it shows.
            int section = getSectionForPosition(position);
            int position_firstone = getPositionForSection(section);

            if (position == position_firstone) {
                ((CityListHolder) holder).txt_item_first.setVisibility(View.VISIBLE);
            } else {
                ((CityListHolder) holder).txt_item_first.setVisibility(View.GONE);
            }
            ((CityListHolder) holder).txt_item_first.setText(mList.get(position - mHeadCount).getFirstLetter());
            ((CityListHolder) holder).txt_item_city.setText(mList.get(position - mHeadCount).getAreaName());
            ((CityListHolder) holder).txt_item_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the name from mList when clicked, using the position this holder was
                    // bound at.
                    mListener.setNowCity("" + mList.get(position - mHeadCount).getAreaName());
                }
            });
        }


    }

    private void showLately(LocationHolder holder) {
        // The code treats a null value here as no recent city.
        String latelyCity = SPUtils.getSPUtils().getString("homeNowCity");
        holder.txt_city_lately_title.setText(mContext.getText(R.string.location_city_title));
        TextView[] views = {holder.txt_city_lately1, holder.txt_city_lately2};

        // Without a GPS city only the in-progress label is shown, and the recent city still goes
        // through the handling at the end.
        if (TextUtils.isEmpty(gpsCity)) {
            holder.txt_gps_ing.setVisibility(View.VISIBLE);
        } else {
            // Drops a final "市", e.g. "深圳市" becomes "深圳". The field itself is overwritten, so
            // getGpsCity returns the shortened name afterwards.
            if (gpsCity.endsWith("市")) {
                gpsCity = gpsCity.substring(0, gpsCity.length() - 1);
            }
            holder.txt_gps_ing.setVisibility(View.GONE);
            holder.layout_location.setVisibility(View.VISIBLE);
            holder.txt_city_location.setText(gpsCity);
            // The listener reads the field when clicked, so it passes whatever gpsCity holds at
            // that moment.
            holder.txt_city_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.setNowCity(gpsCity);
                }
            });

            // With a GPS city but no recent one, the method stops here and the recent-city view
            // keeps its earlier state.
            if (latelyCity == null) {
                return;
            }
            LogUtil.e("latelyCity=======>>" + latelyCity);
            LogUtil.e("gpsCity=======>>" + gpsCity);
            LogUtil.e("latelyCity.equals(gpsCity)=======>>" + latelyCity.equals(gpsCity));

        }

        // Made invisible, though still taking space, when there is no recent city or it matches
        // the trimmed GPS name, so the same city is not offered twice. For example, a stored 深圳
        // with GPS 深圳市 gives INVISIBLE once the trailing character is dropped above.
        holder.txt_city_lately1.setVisibility(latelyCity == null || latelyCity.equals(gpsCity) ? View.INVISIBLE : View.VISIBLE);
        holder.txt_city_lately1.setText(latelyCity == null ? "" : latelyCity);
        holder.txt_city_lately1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text shown in the view rather than latelyCity.
                mListener.setNowCity(holder.txt_city_lately1.getText().toString());
            }
        });
    }


    public String getNowCity() {
        return nowCity;
    }

    public void setNowCity(String nowCity) {
        // Only stored; the title row shows it on its next bind.
        this.nowCity = nowCity;
    }

    public List<HotCityBean.DataBean> getmListHot() {
        return mListHot;
    }

    public void setmListHot(List<HotCityBean.DataBean> mListHot) {
        // Replaces the list reference without copying it; the hot row picks it up when position 2
        // is next bound.
        this.mListHot = mListHot;
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView txt_now_city;

        public TitleHolder(View itemView) {
            super(itemView);
            txt_now_city = ((TextView) itemView.findViewById(R.id.txt_now_city));
        }
    }

    /**
     * Location header views; showLately sets the title, the in-progress label, the location layout
     * and city, and the first recent-city view.
     */
    public class LocationHolder extends RecyclerView.ViewHolder {
        TextView txt_city_lately_title, txt_city_location, txt_gps_ing;
        ImageView img_location;
        TextView txt_city_lately1, txt_city_lately2;
        RelativeLayout layout_location, layout_lately;

        public LocationHolder(View itemView) {
            super(itemView);
            txt_city_lately_title = (TextView) itemView.findViewById(R.id.txt_city_lately_title);
            img_location = (ImageView) itemView.findViewById(R.id.img_location);
            txt_city_location = (TextView) itemView.findViewById(R.id.txt_city_location);
            layout_location = (RelativeLayout) itemView.findViewById(R.id.layout_location);
            txt_gps_ing = (TextView) itemView.findViewById(R.id.txt_gps_ing);
            layout_lately = (RelativeLayout) itemView.findViewById(R.id.layout_lately);
            txt_city_lately1 = (TextView) itemView.findViewById(R.id.txt_city_lately1);
            txt_city_lately2 = (TextView) itemView.findViewById(R.id.txt_city_lately2);
        }
    }


    /**
     * Hot-city header with a title and nine fixed city slots, matching the nine-element array
     * built in onBindMyViewHolder.
     */
    public class HotHolder extends RecyclerView.ViewHolder {
        TextView txt_city_hot_title, txt_city_hot1, txt_city_hot2, txt_city_hot3, txt_city_hot4, txt_city_hot5,
                txt_city_hot6, txt_city_hot7, txt_city_hot8, txt_city_hot9;

        public HotHolder(View itemView) {
            super(itemView);
            txt_city_hot_title = (TextView) itemView.findViewById(R.id.txt_city_hot_title);
            txt_city_hot1 = (TextView) itemView.findViewById(R.id.txt_city_hot1);
            txt_city_hot2 = (TextView) itemView.findViewById(R.id.txt_city_hot2);
            txt_city_hot3 = (TextView) itemView.findViewById(R.id.txt_city_hot3);
            txt_city_hot4 = (TextView) itemView.findViewById(R.id.txt_city_hot4);
            txt_city_hot5 = (TextView) itemView.findViewById(R.id.txt_city_hot5);
            txt_city_hot6 = (TextView) itemView.findViewById(R.id.txt_city_hot6);
            txt_city_hot7 = (TextView) itemView.findViewById(R.id.txt_city_hot7);
            txt_city_hot8 = (TextView) itemView.findViewById(R.id.txt_city_hot8);
            txt_city_hot9 = (TextView) itemView.findViewById(R.id.txt_city_hot9);
        }
    }

    static class ViewHolder {
        TextView txt_city_hot1;
        TextView txt_city_hot2;
        TextView txt_city_hot3;
        TextView txt_city_hot4;
        TextView txt_city_hot5;
        TextView txt_city_hot6;
        TextView txt_city_hot7;
        TextView txt_city_hot8;
        TextView txt_city_hot9;
        TextView txt_city_hot_title;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * City row: a letter header shown only at the top of its group, plus the city name.
     */
    public class CityListHolder extends RecyclerView.ViewHolder {
        private TextView txt_item_first, txt_item_city;

        public CityListHolder(View itemView) {
            super(itemView);
            txt_item_first = ((TextView) itemView.findViewById(R.id.txt_item_first));
            txt_item_city = ((TextView) itemView.findViewById(R.id.txt_item_city));
        }

    }
}
