/*
 * Turns note markup into HTML for a WebView and resolves the images that HTML refers to. buildHtml
 * replaces each [imgstart]…[imgend] tag with an asset template holding a default icon, the chosen
 * image URL and an MD5 id. getShowPictureType picks which of a tag's three URLs to use, from the
 * settings and the network type. loadImage then supplies the real image in one of three ways: a
 * previously saved file, a default image when pictures are off, or a download through the shared
 * image loader. Each way ends in a PicUpdateEvent whose id is "<md5 of url>;<local path>".
 */
package cn.ralvonex.android.note;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.android.jsandroid.comment.PicUpdateEvent;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.download.DownloadManagerHelper;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.log.Logger;
import cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.util.ImageTags;
import cn.ralvonex.util.Md5Util;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteHtmlRenderer {

    final static String TAG = NoteHtmlRenderer.class.getSimpleName();
    /**
     * Shared with ImageLoadListener, which reads this loader's disk cache after a download.
     */
    final com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private final DisplayImageOptions imageOptions;
    /**
     * Pictures directory from DownloadManagerHelper; when null, saved files are never looked up.
     */
    private final String cacheDir;
    private Context context;
    /**
     * noteKey and noteIndex form the lower-cased prefix of saved picture names; for example "Abc"
     * and 2 give "abc_2_".
     */
    private String noteKey;
    private int noteIndex;
    private ReaderSettings settings;


    public NoteHtmlRenderer(Context context) {
        // The defaults "0" and 0 give the prefix "0_0_".
        this(context, "0", 0);
    }

    public NoteHtmlRenderer(Context context, String noteKey, int noteIndex) {
        this.context = context;
        // Disk caching is needed because completion handling reads the downloaded file back from
        // the disk cache, not the bitmap.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
        imageLoader = ImageLoaderHelper.getImageLoader(context);
        settings = SettingsManager.getSettings(context);
        cacheDir = DownloadManagerHelper.getPicsDirectory(context);
        this.noteKey = noteKey;
        this.noteIndex = noteIndex;
    }

    public void loadImage(String url) {
        if (url != null && !url.isEmpty())
        loadImage(url, ViewPictureModeEnum.AUTO);
    }
    /**
     * Ids always begin with the MD5 of the original url, the same hash buildHtml writes into
     * $name$.
     */
    public void loadImage(String url, ViewPictureModeEnum showMode) {
        if (url == null || url.isEmpty()) return;

        // With pictures turned off, nothing is downloaded; the theme's default note image path is
        // posted instead.
        if (showMode == ViewPictureModeEnum.NONE) { // 无图
            String id = Md5Util.md5(url) + ";" + ThemeResources.getDefaultNoteImagePath(context);
            EventBus.getDefault().post(new PicUpdateEvent(id));
        } else {
            // Example: url ".../p/b.jpg" with noteKey "Abc" and noteIndex 2 gives fileName "b.jpg"
            // and baseName "abc_2_". The file checked is cacheDir + "/abc_2_b.jpg"; if it exists,
            // its path is posted directly.
            String baseName = (noteKey + "_" + noteIndex + "_").toLowerCase();
            String picId = "";

            //理论上肯定是有“/”， 默认采取此种判断，即避免意外情况出现时显示网络图片
            int slashPos = url.lastIndexOf("/");
            if (slashPos > 0) {
                String fileName = url.substring(slashPos + 1);
                // The extension test is a substring check on the last path segment, so "b.jpg?x=1"
                // passes while a name such as "b.png" does not and goes to the network.
                if (!TextUtils.isEmpty(fileName) &&
                                (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".gif") || fileName.contains(".bmp"))) {
                    //加载的地址是可信中的
                    if (cacheDir != null) {
                        if (!TextUtils.isEmpty(fileName)) {
                            String pathName = cacheDir + File.separator + baseName + fileName;
                            Logger.debug(TAG, "===>>>>noteCache==== pathName = " + pathName);
                            if (new File(pathName).exists()) {
                                Logger.debug(TAG, "robintest==>>>>noteCache..==>>> Good.. file is exist");
                                loadImageUrl(url, pathName, true);

                                return;
                            }
                        }
                    }
                    // picId only feeds the log line below.
                    picId = fileName;
                }
            }
            Logger.debug(TAG, "robintest===>>>>>noteCache==>>updatePic = " + url + "; baseName = " + baseName + "; picId = " + picId);
            // Every case not served from a saved file, including a missing slash, extension or
            // file, falls through to a network load of url itself.
            loadImageUrl(url, url, false);//server上的地址
        }
    }

    /**
     * 根据配置判断是否需要显示图片
     */
    public cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM getShowPictureType() {

        // A NONE setting gives NONE. Otherwise network type 1 from UiHelper gives MOBILE and every
        // other type gives MIDDLE, so SMALL and BIG are never returned here.
        ViewPictureModeEnum viewPicture = settings.getViewPicture();

        cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM nReturn = cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM.MOBILE;

        if (viewPicture == ViewPictureModeEnum.NONE) {
            nReturn = cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM.NONE;
        } else {
            switch (UiHelper.getNetworkType(context)) {
                default:
                    nReturn = cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM.MIDDLE;
                    break;
                case 1:
                    // 更新为移动端图片
                    nReturn = cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM.MOBILE;
                    break;
            }
        }

        return nReturn;
    }

    /**
     * 构建引用内容的显示
     */
    public String buildHtml(String content, cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM showPicTureType, boolean isRealTexture) {

        // Null content, or content with no image tag, is returned unchanged.
        boolean isNeedImage = ImageTags.hasImageTag(content);
        if (content != null && isNeedImage) {
            // isRealTexture selects image.html or image_noClick.html. If the read fails the
            // template is empty, so each tag is replaced by nothing.
            final String template = isRealTexture ? readAssetFile(context, "image.html") : readAssetFile(context, "image_noClick.html");
            Pattern regex = Pattern.compile("\\[imgstart\\](.*?)\\[imgend\\]");
            Matcher matcher = regex.matcher(content);
            // 记录下标
            int index = 0;
            while (matcher.find()) {
                String image_text = matcher.group(1);//得到暂时的 图片地址
                if (null == image_text) {
                    continue;
                }
                // The matcher scans the original string while content is rewritten. Each
                // replaceFirst hits the earliest remaining tag, which is the one just found,
                // because earlier tags were already replaced. "pic_holder" marks the spot until
                // the HTML is ready.
                content = content.replaceFirst("\\[imgstart\\](.*?)\\[imgend\\]", "pic_holder");
                String[] lst = image_text.split(";");
                // A tag must hold exactly three ';'-separated URLs (small;middle;big); any other
                // tag is removed and produces no output.
                if (null == lst || lst.length != 3) {
                    content = content.replaceFirst("pic_holder", "");
                    continue;
                }

                String small = lst[0];
                String middle = lst[1];
                String big = lst[2];
                String strUrl = null;
                //预览图放在第一个参数上：small=【主题的3种图片的顺序：small，middle，big】
                switch (showPicTureType) {
                    case SMALL:
                        strUrl = small;
                        break;
                    case MIDDLE:
                        strUrl = middle;
                        break;
                    case BIG:
                        strUrl = big;
                        break;
                    // MOBILE rewrites the first "/m/" in the middle URL to "/mh/", so
                    // ".../m/a.jpg" becomes ".../mh/a.jpg". Without "/m/" it falls through to the
                    // default and uses middle unchanged.
                    case MOBILE:
                        if (middle.contains("/m/")) {
                            strUrl = middle.replaceFirst("/m/", "/mh/");
                            break;
                        }
                    default:
                        strUrl = middle;
                        break;
                }

                // This hash becomes $name$, matching the MD5 prefix loadImage puts on the ids it
                // posts for the same URL.
                String strCustomImageId = Md5Util.md5(strUrl);
                // $src$ starts as the default icon. The URLs are HTML-encoded, and every
                // replacement is escaped with quoteReplacement so '$' or '\' inside them is copied
                // literally.
                String imgHtml = template.replaceAll("\\$src\\$", Matcher.quoteReplacement(ThemeResources.getWebViewDefaultIconPath(context)))
                        .replaceAll("\\$src_temp\\$", Matcher.quoteReplacement(TextUtils.htmlEncode(strUrl)))
                        .replaceAll("\\$name\\$", Matcher.quoteReplacement(strCustomImageId))
                        .replaceAll("\\$src_large\\$", Matcher.quoteReplacement(TextUtils.htmlEncode(big)));
                content=content.replaceFirst("pic_holder",Matcher.quoteReplacement(imgHtml));
                index += 1;
            }
        }
        return content;
    }

    /**
     * 读取assets 文件夹下内容
     *
     * @param context  上下文对象
     * @param fileName 文件名+扩展名
     */
    public static String readAssetFile(Context context, String fileName) {
        // Returns an empty string when the asset cannot be opened or read.
        String str = "";
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(fileName);
            str = readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 读取流
     *
     * @return 读取到的文本
     */
    private static String readStream(InputStream inStream) {

        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            // Uses the platform default charset. Lines are joined without separators, so a
            // template spread over several lines becomes one line.
            reader = new BufferedReader(new InputStreamReader(inStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {

        } finally {
            // Closing the reader also closes inStream. Errors while reading or closing are
            // ignored, and whatever was read so far is returned.
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {

            }
        }
        return builder.toString();
    }


    /**
     * Maps an error code to a string resource id. 61 and 161 share the password-error text, and 1
     * and 121 share the network-exception text; any unlisted code falls back to timeout_error.
     */
    public int getErrorMessage(int errorCode) {
        int errorId;
        if (errorCode == 10000) {
            //网络连接超时
            errorId = R.string.error_network_timeout;
        } else if (errorCode == 61 || errorCode == 161) {
            errorId = R.string.answer_password_error;
        } else if (errorCode == 10001) {
            errorId = R.string.note_not_need_password;
        } else if (errorCode == 10002) {
            errorId = R.string.note_other_password;
        } else if (errorCode == 10008) {
            errorId = R.string.answer_password_expire;
        } else if (errorCode == 10003) {
            errorId = R.string.read_cache_error;
        }else if (errorCode == 10005) {
            errorId = R.string.error_no_login;
        } else if (errorCode == 1 || errorCode == 121) {
            errorId = R.string.error_network_Exception;
        } else if (errorCode == 500) {
            errorId = R.string.error_network_move;
        } else {
            //连接超时，请刷新页面
            errorId = R.string.timeout_error;
        }
        return errorId;
    }


    /**
     * When needLocalRefresh is true, showPicUrl is already a local path and is posted at once.
     * Otherwise showPicUrl is downloaded, and ImageLoadListener posts the disk-cache path under
     * the same md5 prefix.
     */
    private void loadImageUrl(String url, String showPicUrl, boolean needLocalRefresh) {
        final String md5 = Md5Util.md5(url);
        Logger.debug(TAG, "==>>>noteCache..==>>loadImgUrl, " + url + "; showPicUrl = " + showPicUrl + "; isLocalFile = " + needLocalRefresh + "; md5 = " + md5);
        if (needLocalRefresh) {
            String id = md5 + ";" + showPicUrl;
            Logger.debug(TAG, "===>>>noteCache..localFile ==>>>ids = " + id);
            EventBus.getDefault().post(new PicUpdateEvent(id));
        } else {
            imageLoader.loadImage(showPicUrl, imageOptions, new ImageLoadListener(this, md5));
        }
    }

}
