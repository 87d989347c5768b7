/*
 * Maps a file's extension, and in most methods its type string, to a file-type icon, returned
 * either as a drawable resource id or as a loaded Drawable. Every method tests in a fixed order
 * and returns on the first match. The office and text extensions come first, then the media
 * categories, then subtitles, and the undefined icon is the fallback. The two Drawable-returning
 * methods share static fields that are filled lazily from the given Context and then reused, so
 * every caller gets the same Drawable object for a category.
 */
package com.zendavel.mobile.dj2.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zendavel.mobile.dj2.R;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.common.library.datastruct.QCL_FileListDefineValue;

public class MultiIconUtil {

    /**
     * A per-category cache shared by iconfilter(String, Context) and getIconFilterDrawable. A
     * field stays null until one of these methods first needs that category, and whichever method
     * loads it first fixes the instance both return afterwards. The fields are static, so they
     * outlive any Context passed in, and nothing here clears them.
     */
    private static Drawable mDocDrawable = null;
    private static Drawable mXlsDrawable = null;
    private static Drawable mPdfDrawable = null;
    private static Drawable mPptDrawable = null;
    private static Drawable mHtmlDrawable = null;
    private static Drawable mTxtDrawable = null;
    private static Drawable mPhotoDrawable = null;
    private static Drawable mAudioDrawable = null;
    private static Drawable mVideoDrawable = null;
    private static Drawable mSubtitleDrawable = null;
    private static Drawable mUndefinedDrawable = null;

    /**
     * sh is the bare extension and must not be null. Media categories are found by looking up the
     * lowercased extension in the QCL_FileListDefineValue lists, where any non-null value counts
     * as a match, so no file item is needed. For example, "DOCX" lowercases to "docx" and returns
     * the doc icon, which is loaded on the first such call.
     */
    public static Drawable iconfilter(String sh, Context ct){
        Drawable draw = null;
        // Each test lowercases sh again, so every comparison here ignores case.
        if(sh.toLowerCase().equals("doc")||sh.toLowerCase().equals("docx")){
            if(mDocDrawable == null)
                mDocDrawable = ct.getResources().getDrawable(R.drawable.ico_file_doc);
            draw = mDocDrawable;
        }else if(sh.toLowerCase().equals("xls")||sh.toLowerCase().equals("xlsx")){
            if(mXlsDrawable == null)
                mXlsDrawable = ct.getResources().getDrawable(R.drawable.ico_file_xls);
            draw = mXlsDrawable;
        }else if(sh.toLowerCase().equals("htm")||sh.toLowerCase().equals("html")){
            if(mHtmlDrawable == null)
                mHtmlDrawable = ct.getResources().getDrawable(R.drawable.ico_file_html);
            draw = mHtmlDrawable;
        }else if(sh.toLowerCase().equals("pdf")){
            if(mPdfDrawable == null)
                mPdfDrawable = ct.getResources().getDrawable(R.drawable.ico_file_pdf);
            draw = mPdfDrawable;
        }else if(sh.toLowerCase().equals("ppt")||sh.toLowerCase().equals("pptx")){
            if(mPptDrawable == null)
                mPptDrawable = ct.getResources().getDrawable(R.drawable.ico_file_ppt);
            draw = mPptDrawable;
        }else if(sh.toLowerCase().equals("txt")){
            if(mTxtDrawable == null)
                mTxtDrawable = ct.getResources().getDrawable(R.drawable.ico_file_txt);
            draw = mTxtDrawable;
        }else if(QCL_FileListDefineValue.PHOTO_TYPE_LIST.get(sh.toLowerCase())!= null){
            if(mPhotoDrawable == null)
                mPhotoDrawable = ct.getResources().getDrawable(R.drawable.ico_file_pic);
            draw = mPhotoDrawable;
        }else if(QCL_FileListDefineValue.AUDIO_TYPE_LIST.get(sh.toLowerCase())!= null){
            if(mAudioDrawable == null)
                mAudioDrawable = ct.getResources().getDrawable(R.drawable.ico_file_music);
            draw = mAudioDrawable;
        }else if(QCL_FileListDefineValue.VIDEO_TYPE_LIST.get(sh.toLowerCase())!= null ){
            if(mVideoDrawable == null)
                mVideoDrawable = ct.getResources().getDrawable(R.drawable.ico_file_movie);
            draw = mVideoDrawable;
        }else if(QCL_FileListDefineValue.SUBTITLE_TYPE_LIST.get(sh.toLowerCase())!= null ){
            if(mSubtitleDrawable == null)
                mSubtitleDrawable = ct.getResources().getDrawable(R.drawable.ico_file_subtitle);
            draw = mSubtitleDrawable;
        }else{
            if(mUndefinedDrawable == null)
                mUndefinedDrawable = ct.getResources().getDrawable(R.drawable.ico_file_undefined);
            draw = mUndefinedDrawable;
        }
        return draw;
    }

    /**
     * Returns a resource id and loads nothing. The extension tests run first. Then the item's type
     * is compared exactly and case-sensitively with "audio", "image", "video" and "Folder", so
     * "Audio" matches none of them. Only this method maps "Folder" to the folder icon. The item,
     * its extension and its type must all be non-null.
     */
    public static int iconLargefilter(QCL_FileItem item){
        // sh is lowercased once here, and the later toLowerCase calls return the same text.
        String sh = item.getExtention().toLowerCase();
        // The extension tests win over the type, so a "txt" item whose type is "video" still gets
        // the text icon. A type match in turn wins over the subtitle lookup, which is the last
        // test before the fallback.
        if(sh.toLowerCase().equals("doc")||sh.toLowerCase().equals("docx"))
            return R.drawable.ico_file_doc;
        else if(sh.toLowerCase().equals("xls")||sh.toLowerCase().equals("xlsx"))
            return R.drawable.ico_file_xls;
        else if(sh.toLowerCase().equals("pdf"))
            return R.drawable.ico_file_pdf;
        else if(sh.toLowerCase().equals("ppt")||sh.toLowerCase().equals("pptx"))
            return R.drawable.ico_file_ppt;
        else if(sh.toLowerCase().equals("html")||sh.toLowerCase().equals("htm"))
            return R.drawable.ico_file_html;
        else if(sh.toLowerCase().equals("txt"))
            return R.drawable.ico_file_txt;
        else if(item.getType().equals("audio"))
            return R.drawable.ico_file_music;
        else if(item.getType().equals("image"))
            return R.drawable.ico_file_pic;
        else if(item.getType().equals("video"))
            return R.drawable.ico_file_movie;
        else if(item.getType().equals("Folder"))
            return R.drawable.ico_folder;
        else if(QCL_FileListDefineValue.SUBTITLE_TYPE_LIST.get(sh) != null)
            return R.drawable.ico_file_subtitle;
        else
            return R.drawable.ico_file_undefined;
    }

    /**
     * Follows the same chain as iconLargefilter but without the "Folder" test. A folder item whose
     * extension matches nothing therefore falls through to the subtitle lookup and then to the
     * undefined icon.
     */
    public static int iconfilter(QCL_FileItem item){
        String sh = item.getExtention().toLowerCase();
        if(sh.toLowerCase().equals("doc")||sh.toLowerCase().equals("docx"))
            return R.drawable.ico_file_doc;
        else if(sh.toLowerCase().equals("xls")||sh.toLowerCase().equals("xlsx"))
            return R.drawable.ico_file_xls;
        else if(sh.toLowerCase().equals("pdf"))
            return R.drawable.ico_file_pdf;
        else if(sh.toLowerCase().equals("ppt")||sh.toLowerCase().equals("pptx"))
            return R.drawable.ico_file_ppt;
        else if(sh.toLowerCase().equals("html")||sh.toLowerCase().equals("htm"))
            return R.drawable.ico_file_html;
        else if(sh.toLowerCase().equals("txt"))
            return R.drawable.ico_file_txt;
        else if(item.getType().equals("audio"))
            return R.drawable.ico_file_music;
        else if(item.getType().equals("image"))
            return R.drawable.ico_file_pic;
        else if(item.getType().equals("video"))
            return R.drawable.ico_file_movie;
        else if(QCL_FileListDefineValue.SUBTITLE_TYPE_LIST.get(sh) != null)
            return R.drawable.ico_file_subtitle;
        else
            return R.drawable.ico_file_undefined;
    }

    /**
     * Extensions are tested as in iconfilter(String, Context). Media categories, however, come
     * from item.getType() in the order image, audio, video rather than from the extension lists,
     * and only the subtitle test still uses a list. Drawables come from the shared static cache
     * and are loaded through ct when a field is still null.
     */
    public static Drawable getIconFilterDrawable(QCL_FileItem item, Context ct) {
        Drawable draw;
        String sh = item.getExtention().toLowerCase();
        if(sh.toLowerCase().equals("doc")||sh.toLowerCase().equals("docx")){
            if(mDocDrawable == null)
                mDocDrawable = ct.getResources().getDrawable(R.drawable.ico_file_doc);
            draw = mDocDrawable;
        }else if(sh.toLowerCase().equals("xls")||sh.toLowerCase().equals("xlsx")){
            if(mXlsDrawable == null)
                mXlsDrawable = ct.getResources().getDrawable(R.drawable.ico_file_xls);
            draw = mXlsDrawable;
        }else if(sh.toLowerCase().equals("htm")||sh.toLowerCase().equals("html")){
            if(mHtmlDrawable == null)
                mHtmlDrawable = ct.getResources().getDrawable(R.drawable.ico_file_html);
            draw = mHtmlDrawable;
        }else if(sh.toLowerCase().equals("pdf")){
            if(mPdfDrawable == null)
                mPdfDrawable = ct.getResources().getDrawable(R.drawable.ico_file_pdf);
            draw = mPdfDrawable;
        }else if(sh.toLowerCase().equals("ppt")||sh.toLowerCase().equals("pptx")){
            if(mPptDrawable == null)
                mPptDrawable = ct.getResources().getDrawable(R.drawable.ico_file_ppt);
            draw = mPptDrawable;
        }else if(sh.toLowerCase().equals("txt")){
            if(mTxtDrawable == null)
                mTxtDrawable = ct.getResources().getDrawable(R.drawable.ico_file_txt);
            draw = mTxtDrawable;
        }else if(item.getType().equals("image")){
            if(mPhotoDrawable == null)
                mPhotoDrawable = ct.getResources().getDrawable(R.drawable.ico_file_pic);
            draw = mPhotoDrawable;
        }else if(item.getType().equals("audio")){
            if(mAudioDrawable == null)
                mAudioDrawable = ct.getResources().getDrawable(R.drawable.ico_file_music);
            draw = mAudioDrawable;
        }else if(item.getType().equals("video")){
            if(mVideoDrawable == null)
                mVideoDrawable = ct.getResources().getDrawable(R.drawable.ic_file_type_video);
            draw = mVideoDrawable;
        }else if(QCL_FileListDefineValue.SUBTITLE_TYPE_LIST.get(sh.toLowerCase())!= null ){
            if(mSubtitleDrawable == null)
                mSubtitleDrawable = ct.getResources().getDrawable(R.drawable.ico_file_subtitle);
            draw = mSubtitleDrawable;
        }else{
            if(mUndefinedDrawable == null)
                mUndefinedDrawable = ct.getResources().getDrawable(R.drawable.ico_file_undefined);
            draw = mUndefinedDrawable;
        }
        return draw;
    }

    /**
     * The resource-id counterpart of getIconFilterDrawable. It uses the same test order and the
     * same ic_file_type_video resource for video, and returns the id without loading or caching
     * anything.
     */
    public static int getIconFilterDrawableResId(QCL_FileItem item) {
        String sh = item.getExtention().toLowerCase();
        if(sh.toLowerCase().equals("doc")||sh.toLowerCase().equals("docx"))
            return R.drawable.ico_file_doc;
        else if(sh.toLowerCase().equals("xls")||sh.toLowerCase().equals("xlsx"))
            return R.drawable.ico_file_xls;
        else if(sh.toLowerCase().equals("htm")||sh.toLowerCase().equals("html"))
            return R.drawable.ico_file_html;
        else if(sh.toLowerCase().equals("pdf"))
            return R.drawable.ico_file_pdf;
        else if(sh.toLowerCase().equals("ppt")||sh.toLowerCase().equals("pptx"))
            return R.drawable.ico_file_ppt;
        else if(sh.toLowerCase().equals("txt"))
            return R.drawable.ico_file_txt;
        else if(item.getType().equals("image"))
            return R.drawable.ico_file_pic;
        else if(item.getType().equals("audio"))
            return R.drawable.ico_file_music;
        else if(item.getType().equals("video"))
            return R.drawable.ic_file_type_video;
        else if(QCL_FileListDefineValue.SUBTITLE_TYPE_LIST.get(sh) != null)
            return R.drawable.ico_file_subtitle;
        else
            return R.drawable.ico_file_undefined;
    }

    /**
     * Takes the extension and a type string separately, so no file item is needed. The type checks
     * use contains, so a MIME-style value such as "audio/mpeg" matches audio, and a type naming
     * several categories is caught by audio first, then image, then video. Only "html" is tested
     * here, so "htm" goes on to the type checks. The subtitle lookup uses sh as passed, without
     * lowercasing. Neither argument may be null.
     */
    public static int iconfilter(String sh, String shType){
        if(sh.toLowerCase().equals("doc")||sh.toLowerCase().equals("docx"))
            return R.drawable.ico_file_doc;
        else if(sh.toLowerCase().equals("xls")||sh.toLowerCase().equals("xlsx"))
            return R.drawable.ico_file_xls;
        else if(sh.toLowerCase().equals("pdf"))
            return R.drawable.ico_file_pdf;
        else if(sh.toLowerCase().equals("ppt")||sh.toLowerCase().equals("pptx"))
            return R.drawable.ico_file_ppt;
        else if(sh.toLowerCase().equals("html"))
            return R.drawable.ico_file_html;
        else if(sh.toLowerCase().equals("txt"))
            return R.drawable.ico_file_txt;
        else if(shType.contains("audio"))
            return R.drawable.ico_file_music;
        else if(shType.contains("image"))
            return R.drawable.ico_file_pic;
        else if(shType.contains("video"))
            return R.drawable.ico_file_movie;
        else if(QCL_FileListDefineValue.SUBTITLE_TYPE_LIST.get(sh) != null)
            return R.drawable.ico_file_subtitle;
        else
            return R.drawable.ico_file_undefined;
    }
}
