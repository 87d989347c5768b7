package com.zendavel.mobile.dj2.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StatFs;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.model.Category;
import com.zendavel.mobile.dj2.networking.ApiResponseModel;
import com.lanmetro.common.library.datastruct.QCL_FileItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers shared by the screens: server addresses, version check, error responses,
 * formatting, storage, avatars, players and list sizing.
 */
public class CommonUtils {

    /** The oldest station version this app works with. */
    private static final String MIN_STATION_VERSION = "1.0.0";

    /**
     * Uses the system display's density, not a context's: 16 dp at density 2.0 gives 32 px.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Whether the station's version (dotted numbers, e.g. "1.2.0") is at least the oldest one
     * this app supports.
     */
    public static boolean checkVersion(String version) {
        // version must not be null. Parts are compared as numbers, and the shorter version is
        // padded with zeros: "1.0" equals "1.0.0", "1.10" is newer than "1.9". Each part is read
        // up to its first non-digit, so "2rc1" counts as 2 and "rc" as 0.
        String[] have = version.split("\\.");
        String[] need = MIN_STATION_VERSION.split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int h = i < have.length ? parseLeadingInt(have[i]) : 0;
            int n = i < need.length ? parseLeadingInt(need[i]) : 0;
            if (h != n) {
                return h > n;
            }
        }
        return true;
    }

    private static int parseLeadingInt(String s) {
        int value = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            value = value * 10 + (s.charAt(i) - '0');
        }
        return value;
    }

    public static String getBase64(String text) {
        // NO_WRAP keeps the result on one line; "ab" gives "YWI=".
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The logged-in NAS's address, e.g. "http://10.0.0.2:8080", without a trailing slash. A port
     * of -1 means the address carries no port.
     */
    public static String getBaseServerUrl() {
        GlobalData data = GlobalData.getInstance();
        if ("-1".equals(data.getNASPort())) {
            return data.getSSL() + data.getNASIP();
        }
        return data.getSSL() + data.getNASIP() + ":" + data.getNASPort();
    }

    /** The station's REST API base, ending in a slash. */
    public static String getDJ2BaseUrl() {
        return getBaseServerUrl() + "/DJ2Station/v2/";
    }

    public static ApiResponseModel getErrorReponceModel(String message) {
        // Status 400 unless another code is given.
        return getErrorReponceModel(message, 400);
    }

    /** A response carrying the message as {"message": …} with the given status code. */
    public static ApiResponseModel getErrorReponceModel(String message, int statusCode) {
        ApiResponseModel model = new ApiResponseModel();
        model.setStatusCode(statusCode);
        JSONObject object = new JSONObject();
        try {
            // A null message gives "{}", since org.json's put with a null value removes the key.
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.setResponseData(object.toString());
        return model;
    }

    /** The name of the category with this id from the station's list, or "" if unknown. */
    public static String getCategoryName(int categoryId) {
        // Linear search of the cached list, where the first match wins. The result is "" both
        // before the list is loaded and for an unknown id.
        ArrayList<Category> categories = GlobalData.getInstance().getCategories();
        if (categories != null) {
            for (Category category : categories) {
                if (category.getId() == categoryId) {
                    return category.getName();
                }
            }
        }
        return "";
    }

    /** The category as shown: its name, or "-" when it has none. */
    public static String getCategoryDisplayString(Context context, String categoryName) {
        return (categoryName == null || categoryName.isEmpty()) ? "-" : categoryName;
    }

    /** Seconds as "H:MM:SS", or "M:SS" under an hour. */
    public static String formatTime(long seconds) {
        // E.g. 3725 gives "1:02:05" and 125 gives "2:05". Locale.ENGLISH keeps ASCII digits in
        // every locale.
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", m, s);
    }

    /** Free bytes on the external storage. */
    public static long getFreeStorage(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable, so the figure is
        // then internal free space.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        StatFs stat = new StatFs(dir.getPath());
        // getAvailableBytes needs API level 18 or later.
        return stat.getAvailableBytes();
    }

    /** The app's download folder, made when missing. */
    public static File createDirectory(Context context) {
        File dir = context.getExternalFilesDir("DJ2");
        // Same fallback: without external storage the folder is internal. A failed mkdirs is not
        // reported, and the File is returned either way.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "DJ2");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A round avatar with the first letter of the name (or of the e-mail when there is no name),
     * sizeDp across.
     */
    public static Drawable getGoogleDrawable(Context context, String email, String name, int sizeDp) {
        // The name comes first, then the e-mail, and "?" when both are null or empty.
        String source = (name != null && !name.isEmpty()) ? name : (email != null ? email : "");
        String letter = source.isEmpty() ? "?" : source.substring(0, 1).toUpperCase(Locale.getDefault());
        // E.g. 40 dp at density 3.0 is 120 px. Anything under 1 px is raised to 1, since
        // createBitmap throws on a zero size.
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        if (size <= 0) {
            size = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x42, 0x85, 0xF4));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), bounds);
        // drawText's y is the baseline, so half the glyph height is added to centre the letter
        // vertically.
        canvas.drawText(letter, size / 2f, size / 2f + bounds.height() / 2f, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * One listener handles both clicks and dismissal, hence the intersection type. The menu is
     * already shown when returned.
     */
    public static <T extends PopupMenu.OnMenuItemClickListener & PopupMenu.OnDismissListener> PopupMenu getPopupMenu(Context context, View anchor, int menuRes, T listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.setOnDismissListener(listener);
        popupMenu.show();
        return popupMenu;
    }

    /** Whether a remote cloud folder of this protocol is drawn with the default cloud icon. */
    public static boolean isRemoteCloudDefaultIcon(String protocol) {
        // Only a null or empty protocol gives true.
        return protocol == null || protocol.isEmpty();
    }

    /**
     * Large and extra-large layouts count as tablets; the size constants are ordered, so >= LARGE
     * covers both.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Opens the file's HTTP address in VLC, or in any video player when VLC is missing. */
    public static void playwithVLC(Activity activity, QCL_FileItem fileItem) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(fileItem.getHttpPath()), "video/*");
        // setPackage limits the intent to VLC. Without VLC, startActivity throws
        // ActivityNotFoundException and the chooser is offered instead.
        intent.setPackage("org.videolan.vlc");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showVideoPlayerOption(fileItem, activity);
        }
    }

    /** Lets the user pick a player for the file's HTTP address. */
    public static void showVideoPlayerOption(QCL_FileItem fileItem, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(fileItem.getHttpPath()), "video/*");
        try {
            // The chooser is titled with the file name. With no video player at all, a snackbar
            // shows on the content view.
            activity.startActivity(Intent.createChooser(intent, fileItem.getName()));
        } catch (ActivityNotFoundException e) {
            showMessage(activity.findViewById(android.R.id.content), activity.getString(R.string.no_video_player));
        }
    }

    /**
     * Sizes the list to its content (all rows of the expanded groups) so it can sit inside a
     * scrolling parent. group is a group being toggled, or -1 for none.
     */
    public static void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Rows are measured at the list's current width, which is 0 before the list is laid out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // With a null convertView, each row is built fresh only to be measured.
            View groupItem = adapter.getGroupView(i, false, null, listView);
            groupItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            boolean expanded = listView.isGroupExpanded(i);
            // Counts children by the state after the toggle: a group expanded and not toggled, or
            // collapsed and being toggled. E.g. expanded group 2 passed as group leaves out its
            // children.
            if ((expanded && i != group) || (!expanded && i == group)) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    View listItem = adapter.getChildView(i, j, false, null, listView);
                    listItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only dividers between groups are added: 3 groups with 2 px dividers add 4 px.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getGroupCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Plain-text share of the link through the system chooser.
     */
    public static void shareBroadcastLink(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void showMessage(View view, String message) {
        // A null view shows nothing.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showNetworkConnectionError(View view, Activity activity) {
        showMessage(view, activity.getString(R.string.noNetwork));
    }
}
