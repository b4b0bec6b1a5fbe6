/*
 * A bottom tool bar for album items with delete, share, save and download buttons, each a
 * LuLinearLayoutButton whose click reports an operation code through LuAlbumToolViewCallback. Init
 * inflates view_album_tool, gives each button its title, icons and click handler, then applies the
 * delete-and-share combination. setToolViewType chooses which buttons are visible, setEnabled
 * enables or disables them together, and setClearBackground restyles delete and share for a clear
 * background. Only the download click passes the isSelectedAll flag; the other buttons pass false.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarivan.eyecar.R;

public class LuAlbumToolView extends LuBasicView
{
    private Context              m_context       = null;
    /**
     * Operation codes passed as operateIndex to albumToolBtnAction.
     */
    public static final int      LuAlbumToolOperate_delete   =   0;
    public static final int      LuAlbumToolOperate_share    =   1;
    public static final int      LuAlbumToolOperate_save     =   2;
    public static final int      LuAlbumToolOperate_download =   3;

    /**
     * Button combinations accepted by setToolViewType; the trailing comments list the visible
     * buttons.
     */
    public static int      LuToolViewType_del_share   =   0;        //删除 ... 分享
    public static int      LuToolViewType_del_download   =   1;     //删除 ... 下载
    public static int      LuToolViewType_del   =   2;              //删除
    public static int      LuToolViewType_del_save_share  =   3;    //删除 ... 保存 分享

    private LuLinearLayoutButton mDeleteBtn      = null;
    private LuLinearLayoutButton mShareBtn       = null;
    private LuLinearLayoutButton mSaveBtn        = null;
    private LuLinearLayoutButton mDownloadBtn    = null;
    private View                 view_top_line   = null;

    private LuAlbumToolViewCallback mInterface = null;
    /**
     * Sent to the callback with download clicks only.
     */
    boolean                         isSelectedAll = false;
    boolean                         isClearMode    = false;

    public LuAlbumToolView(Context context)
    {
        super(context);
        Init(context);
    }

    public LuAlbumToolView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init(context);
    }

    public LuAlbumToolView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    private void Init(Context c)
    {
        m_context = c;
        LayoutInflater inflater_obj = LayoutInflater.from(c);
        inflater_obj.inflate(R.layout.view_album_tool, this, true);
        View view = this;
        view_top_line = view.findViewById(R.id.view_top_line);
        mDownloadBtn = view.findViewById(R.id.download_btn);
        mDownloadBtn.setTitleText(R.string.hw_download);
        mDownloadBtn.setImageResource(R.mipmap.playback_download_not,R.mipmap.playback_download_not,R.mipmap.playback_download_not);
        mDownloadBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Download is the only action that forwards isSelectedAll to the callback.
                if (mInterface != null)
                    mInterface.albumToolBtnAction(LuAlbumToolOperate_download, isSelectedAll);
            }
        });

        mDeleteBtn = view.findViewById(R.id.delete_btn);
        mDeleteBtn.setTitleText(R.string.hw_delete);
        mDeleteBtn.setImageResource(R.mipmap.file_delete,R.mipmap.file_delete,R.mipmap.file_delete);
        mDeleteBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Delete always reports false as the selection flag.
                if (mInterface != null)
                    mInterface.albumToolBtnAction(LuAlbumToolOperate_delete, false);
            }
        });

        mShareBtn = view.findViewById(R.id.share_btn);
        mShareBtn.setTitleText(R.string.hw_share);
        mShareBtn.setImageResource(R.mipmap.album_icon_enjoy,R.mipmap.album_icon_enjoy,R.mipmap.album_icon_enjoy);
        mShareBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mInterface != null)
                    mInterface.albumToolBtnAction(LuAlbumToolOperate_share, false);
            }
        });

        mSaveBtn = view.findViewById(R.id.save_btn);
        mSaveBtn.setTitleText(R.string.lu_save);
        mSaveBtn.setImageResource(R.mipmap.album_icon_enjoy,R.mipmap.album_icon_enjoy,R.mipmap.album_icon_enjoy);
        mSaveBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mInterface != null)
                    mInterface.albumToolBtnAction(LuAlbumToolOperate_save, false);
            }
        });
        if(isClearMode){
            mDeleteBtn.setImageResource(R.mipmap.file_icon_delete_def,R.mipmap.file_icon_delete_def,R.mipmap.file_icon_delete_def);
            mDeleteBtn.setTitleText(ContextCompat.getColor(m_context, R.color.colorWhite));
            mShareBtn.setImageResource(R.mipmap.icon_enjoy_def,R.mipmap.icon_enjoy_def,R.mipmap.icon_enjoy_def);
            mShareBtn.setTitleText(ContextCompat.getColor(m_context, R.color.colorWhite));
            view_top_line.setVisibility(GONE);
        }
        // Default combination: delete and share shown, save and download hidden.
        setToolViewType(LuToolViewType_del_share);
    }

    /**
     * 设置工具栏按钮组合类型
     * @param type
     */
    public void setToolViewType(int type) {
        // Each branch sets all four buttons; a type matching no branch returns without changing
        // any visibility. e.g. type 1 shows delete and download and hides share and save.
        if(type == LuToolViewType_del_share) {
            mDeleteBtn.setVisibility(VISIBLE);
            mDownloadBtn.setVisibility(GONE);
            mShareBtn.setVisibility(VISIBLE);
            mSaveBtn.setVisibility(GONE);
        }else if(type == LuToolViewType_del_download) {
            mDeleteBtn.setVisibility(VISIBLE);
            mDownloadBtn.setVisibility(VISIBLE);
            mShareBtn.setVisibility(GONE);
            mSaveBtn.setVisibility(GONE);
        }else if(type == LuToolViewType_del) {
            mDeleteBtn.setVisibility(VISIBLE);
            mDownloadBtn.setVisibility(GONE);
            mShareBtn.setVisibility(GONE);
            mSaveBtn.setVisibility(GONE);
        }else if(type == LuToolViewType_del_save_share) {
            mDeleteBtn.setVisibility(VISIBLE);
            mDownloadBtn.setVisibility(GONE);
            mShareBtn.setVisibility(VISIBLE);
            mSaveBtn.setVisibility(VISIBLE);
        }
    }
    @Override
    public void setEnabled(boolean enable)
    {
        // Passes the state to all four buttons, hidden ones too, so a later setToolViewType shows
        // them already enabled or disabled.
        super.setEnabled(enable);
        mDeleteBtn.setEnabled(enable);
        mDownloadBtn.setEnabled(enable);
        mShareBtn.setEnabled(enable);
        mSaveBtn.setEnabled(enable);
    }

    public void setInterface(LuAlbumToolViewCallback cb)
    {
        mInterface = cb;
    }

    /**
     * 设置透明背景样式
     */
    public void setClearBackground()
    {
        // Switches delete and share to the light icons with white titles and hides the top
        // divider, while save and download keep their icons; the flag is recorded even when the
        // null check skips the styling.
        isClearMode = true;
        if(mDeleteBtn != null) {
            mDeleteBtn.setImageResource(R.mipmap.file_icon_delete_def,R.mipmap.file_icon_delete_def,R.mipmap.file_icon_delete_def);
            mDeleteBtn.setTitleColor(ContextCompat.getColor(m_context, R.color.colorWhite));
            mShareBtn.setImageResource(R.mipmap.icon_enjoy_def,R.mipmap.icon_enjoy_def,R.mipmap.icon_enjoy_def);
            mShareBtn.setTitleColor(ContextCompat.getColor(m_context, R.color.colorWhite));
            view_top_line.setVisibility(GONE);
        }
    }

    /**
     * One callback for every button; operateIndex is one of the LuAlbumToolOperate codes.
     */
    public interface LuAlbumToolViewCallback
    {
        void albumToolBtnAction(int operateIndex, boolean isAllSelected);
    }
}
