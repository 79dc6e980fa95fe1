/*
 * Shows a grid of report attachment tiles and turns taps on them into delegate calls. Each
 * ReportImage is either a placeholder whose path is one of two marker strings, or a captured photo
 * or video whose path Glide loads as a thumbnail. getView binds a tile, picks which overlay
 * buttons show through showImagePath, and wires four click listeners that pass the position to
 * GridAdapterDelegete. The list is the caller's own object, so removals made in the constructor
 * and edits the caller makes later are seen on both sides.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.jingkaifoodsaefty.R;

import java.util.ArrayList;

/**
 * 新的报备gridview的adapter
 */

public class GridAdapter extends BaseAdapter {
    /**
     * Marker paths compared with equals in getView and in the pathImg click handler; an item with
     * either path is drawn as an add tile from a mipmap instead of being loaded.
     */
    private static final String ADD_IMG = "report_add_img";
    private static final String ADD_VIDEO = "report_add_video";
    private Context context;
    /**
     * Same list object the caller passed in, not a copy, so positions handed to the delegate index
     * straight into the caller's list.
     */
    private ArrayList<ReportImage> listUrls;

    private LayoutInflater inflater;

    private GridAdapterDelegete delegete;

    public GridAdapter(ArrayList<ReportImage> listUrls, Context context, GridAdapterDelegete
            delegete) {
        super();
        this.context = context;
        this.listUrls = listUrls;
        this.delegete = delegete;
        // A list of exactly seven entries loses its last one, so the grid opens with six; seven
        // becomes six, while six or eight are left as they are. Because the list is shared, the
        // caller's list shrinks too.
        if (listUrls.size() == 7) {
            listUrls.remove(listUrls.size() - 1);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listUrls.size();
    }

    @Override
    public ReportImage getItem(int position) {
        return listUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {

        ViewHolder holder;
        // Inflating with the parent but attachToRoot false keeps the grid's layout params;
        // recycled views reuse the holder stored in the tag instead of repeating findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.add_image_gride_view, arg2, false);
            holder.pathImg = (ImageView) view.findViewById(R.id.img_report_add);
            holder.closeImg = (ImageView) view.findViewById(R.id.img_report_close);
            holder.recatchImg = (ImageView) view.findViewById(R.id.img_picture_recatch);
            holder.videoImg = (ImageView) view.findViewById(R.id.img_play_report_video);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // equals is called on the result of getPath, so an item with a null path throws here.
        String path = listUrls.get(position).getPath();
        if (path.equals(ADD_IMG)) {
            holder.pathImg.setImageResource(R.mipmap.img_report_add_img);
            showImagePath(holder, false, false);
        } else if (path.equals(ADD_VIDEO)) {
            holder.pathImg.setImageResource(R.mipmap.img_report_add_video);
            showImagePath(holder, false, false);
        } else {
            // The add-image mipmap serves both as the placeholder while loading and as the
            // fallback when the load fails.
            Glide.with(context).load(path).placeholder(R.mipmap.img_report_add_img)
                    .error(R.mipmap.img_report_add_img).centerCrop().crossFade().into(holder
                    .pathImg);
            // Media tiles show the close and recatch buttons; only items that are not images also
            // get the play icon.
            if (listUrls.get(position).isImage()) {
                showImagePath(holder, true, false);
            } else {
                showImagePath(holder, false, true);
            }
        }
        // Listeners are set on every bind, not only on inflate, so a recycled tile reports its
        // current position rather than the one it was first built for.
        holder.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegete != null) {
                    delegete.onClikClear(position);
                }
            }
        });
        // Videos are re-recorded through onClickRecord; every other item goes to onClickRecatch.
        holder.recatchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listUrls.get(position).isVideo()) {
                    if (delegete != null) {
                        delegete.onClickRecord(position);
                    }
                } else {
                    if (delegete != null) {
                        delegete.onClickRecatch(position);
                    }
                }
            }
        });

        // Checked in order: the two marker paths first (add photo, add video), then real media
        // split by isImage into a full-size view or playback.
        holder.pathImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listUrls.get(position).getPath().equals(ADD_IMG)) {
                    if (delegete != null) {
                        delegete.onClickCatch(position);
                    }
                } else if (listUrls.get(position).getPath().equals(ADD_VIDEO)) {
                    if (delegete != null) {
                        delegete.onClickRecord(position);
                    }
                } else {
                    if (listUrls.get(position).isImage()) {
                        if (delegete != null) {
                            delegete.onClickBigImage(position);
                        }
                    } else {
                        if (delegete != null) {
                            delegete.onClickStartPlay(position);
                        }
                    }
                }

            }
        });

        holder.videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegete != null) {
                    delegete.onClickStartPlay(position);
                }
            }
        });

        return view;
    }

    /**
     * 显示删除录像按钮
     */
    private void showImagePath(ViewHolder viewHolder, boolean showImg, boolean showVideo) {
        if (showImg) {
            viewHolder.closeImg.setVisibility(View.VISIBLE);
            viewHolder.recatchImg.setVisibility(View.VISIBLE);
            viewHolder.videoImg.setVisibility(View.GONE);
        } else if (showVideo) {
            viewHolder.closeImg.setVisibility(View.VISIBLE);
            viewHolder.recatchImg.setVisibility(View.VISIBLE);
            viewHolder.videoImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.closeImg.setVisibility(View.GONE);
            viewHolder.recatchImg.setVisibility(View.GONE);
            viewHolder.videoImg.setVisibility(View.GONE);
        }
    }

    /**
     * ViewHolder
     */
    class ViewHolder {
        ImageView pathImg;
        ImageView closeImg;
        ImageView recatchImg;
        ImageView videoImg;
    }


    /**
     * GridAdapter的代理
     * GridAdapterDelegete
     */
    public interface GridAdapterDelegete {
        /**
         * 查看大图
         */
        void onClickBigImage(int position);

        /**
         * 查看视频
         */
        void onClickStartPlay(int position);

        /**
         * 拍摄照片
         */
        void onClickCatch(int position);

        /**
         * 录制视频
         */
        void onClickRecord(int position);

        /**
         * 重新拍摄
         */
        void onClickRecatch(int position);

        /**
         * 不要这张图或视频
         */
        void onClikClear(int position);
    }

    /**
     * 更新gridView
     */
    public void update(ArrayList<ReportImage> reportImages) {
        listUrls = reportImages;
    }
}
