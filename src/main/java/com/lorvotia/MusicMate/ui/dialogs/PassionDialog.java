/*
 * A bottom sheet for one video item that lets the user download it, open more of its category,
 * like it or report it. Each button tap goes through onPassionListener, which logs an analytics
 * event and then branches. Download loads the item's page link with DataSource, pulls stream URLs
 * out of the text with regex, asks for storage permission and hands the second URL to
 * DownLoadUtils. Like and report post feedback through reportOrLike. An optional IProgressListener
 * set by setListener is told when the lookup starts and ends, and after feedback finishes. The
 * context passed in must be an Activity, since show and the report path cast it.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.TabVideoBean2;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.data.newnet.ApiCallback2;
import com.lorvotia.MusicMate.data.newnet.RequestSources;
import com.lorvotia.MusicMate.util.Config;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.DownLoadUtils;
import com.lorvotia.MusicMate.util.LogUtil;
import com.lorvotia.MusicMate.util.PermissionUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.VideoStream;

import retrofit2.Call;
import retrofit2.Response;

public class PassionDialog extends BaseDialog {


  @BindView(R.id.rl_more)
  RelativeLayout more;

  @BindView(R.id.divider)
  View divider;

  /**
   * When true, the more row and its divider are shown and taps log
   * youngtunes_home_exciting_video_cl; when false, those rows are hidden and taps log the _more_cl
   * event with the video id instead.
   */
  boolean showMore = true;

  /**
   * Captures the value of a JSON-style videoUrl key, lazily and up to 500 characters, so each
   * match stops at the first closing quote; passionDown strips the full match, key included, back
   * down to a URL.
   */
  String regex = "\"videoUrl\":\"(.{1,500}?)\"";

  TabVideoBean2.DataBean dataBean;
  IProgressListener listener;

  public PassionDialog(Context context, TabVideoBean2.DataBean dataBean, boolean showMore) {
    super(context, R.style.NoBackGroundDialog);
    this.dataBean = dataBean;
    this.showMore = showMore;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    more.setVisibility(showMore ? View.VISIBLE : View.GONE);
    divider.setVisibility(showMore ? View.VISIBLE : View.GONE);
  }


  @OnClick({R.id.ll_down, R.id.ll_more, R.id.ll_like, R.id.ll_report})
  public void onPassionListener(View v) {
    switch (v.getId()) {
      case R.id.ll_down:
        // Analytics codes with showMore are 1 download, 2 more, 3 like and 4 report; without it
        // they are 1 download, 2 like and 3 report, plus the video id, since the more row is
        // hidden.
        if (showMore) {
          PointEvent
                  .youngtunes_home_exciting_video_cl(1);
        } else {
          PointEvent.youngtunes_home_exciting_video_more_cl(1,
                  dataBean.getVideo_id());
        }

        // Download is offered only for items of type 2 that carry a page link; for anything else
        // the tap just logs and the sheet stays open.
        if (dataBean != null && dataBean.getType() == 2 && !TextUtils.isEmpty(dataBean.getVideo_link())) {
          // Skips the network work when a finished or in-progress MP4 of this name is already on
          // disk, showing a toast and closing instead.
          if (!checkHaveOrNot(context, dataBean.getName(), "MP4", false)) {
            passionDown(dataBean.getName() + "", dataBean.getVideo_link());
          } else {
            ToastAUtil.showToast(context, UiUtils.getString(R.string.already_downed_passion));
            dismiss();
          }
        }


        break;
      case R.id.ll_more:
        if (showMore) {
          PointEvent
                  .youngtunes_home_exciting_video_cl(2);
        }
        // Opens the list screen for this item's category and closes the sheet straight away; no
        // feedback is sent.
        UIHelper.gotoProhubList(context, dataBean.getCategory());

        dismiss();

        break;
      case R.id.ll_like:
        if (showMore) {
          PointEvent
                  .youngtunes_home_exciting_video_cl(3);
        } else {
          PointEvent.youngtunes_home_exciting_video_more_cl(2,
                  dataBean.getVideo_id());
        }
        if (dataBean != null) {
          // Type 1 marks a like; the report reason is 0 because none applies.
          reportOrLike(dataBean.getVideo_id(), 1, 0);
        }
        dismiss();

        break;
      case R.id.ll_report:
        if (showMore) {
          PointEvent
                  .youngtunes_home_exciting_video_cl(4);
        } else {
          PointEvent.youngtunes_home_exciting_video_more_cl(3,
                  dataBean.getVideo_id());
        }
        ReportDialog reportDialog = new ReportDialog(context);
        reportDialog.setListener(new ReportDialog.IReportListener() {
          @Override
          public void onReportListener(int type) {
            // Type 2 marks a report, with the reason the user picked in ReportDialog; dataBean's
            // id is read only when that reason is chosen.
            reportOrLike(dataBean.getVideo_id(), 2, type);
          }
        });
        if (!reportDialog.isShowing()) {
          // If the Activity is finishing, the report dialog is not shown and this sheet stays as
          // it is.
          if (((Activity) context).isFinishing()) {
            return;
          }
          reportDialog.show();
        }


        break;

    }

  }

  @Override
  public void show() {
    // Refuses to show over a finishing Activity; the cast means the constructor's context has to
    // be an Activity or this throws ClassCastException.
    if (((Activity) context).isFinishing()) {
      return;
    }
    super.show();
    Window window = getWindow();
    window.setWindowAnimations(R.style.mypopwindow_anim_style);
    WindowManager.LayoutParams wl = window.getAttributes();
    // Stretches the window to the full screen width after showing, pins it to the bottom edge and
    // uses the popup animation style.
    wl.width = DevicesUtils.getScreenWidth(context);
    window.setAttributes(wl);
    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
  }

  /**
   * Shows progress, loads the item's page text and scans it for stream URLs, keeping only https
   * ones that contain the expected host substring. At least two must be found; the second becomes
   * an MPEG-4 VideoStream, downloaded under name once storage permission is granted. Progress is
   * turned off at the end of every response; on failure the error is toasted and the sheet closes.
   */
  private void passionDown(String name, String url) {
    if (listener != null) {
      this.listener.showProgress(true);
    }
    DataSource.getPorhubInfo(url, new ICallback<String>() {
      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        super.onResponse(call, response);
        List<String> videoUrls;
        // A missing body becomes an empty string, which yields no matches and so no download, but
        // the progress is still cleared below.
        String result = response.body() == null ? "" : response.body().toString().trim();

        Pattern pa = Pattern.compile(regex);
        Matcher ma = pa.matcher(result);
        videoUrls = new ArrayList<>(3);
        while (ma.find()) {
          String str = ma.group();
          if (!TextUtils.isEmpty(str)) {
            String url = str.replace("\"videoUrl\":\"", "").replace("\"", "").replace("\\", "");
            // Only https URLs containing the fixed host substring are kept; others, such as
            // relative or http links, are dropped.
            if (url.startsWith("https") && url.contains("phncdn")) {
              LogUtil.d("===dlj===", url);

              videoUrls.add(url);
            }
          }
        }
        // With zero or one URL nothing is downloaded and the sheet stays open; otherwise index 1,
        // the second match in page order, is used.
        if (videoUrls.size() > 1) {
          VideoStream videoStream = new VideoStream(videoUrls.get(1), MediaFormat.MPEG_4, "");

          // This url is the method parameter, the page link, not the loop's extracted URL. Its
          // last 15 characters are passed on to the download, so a 40-character link gives the
          // characters at indexes 25 to 39. Links of 15 characters or fewer skip the download and
          // do not close the sheet.
          if (url != null && url.length() > 15) {
            String finalUrl = url.substring(url.length() - 15, url.length());
            // Request code 2 asks for the permission through PermissionUtils; the download starts
            // only inside the granted callback, on the application-wide DownLoadUtils instance.
            PermissionUtils.requestPermission((Activity) context, 2, new PermissionUtils.PermissionGrant() {
              @Override
              public void onPermissionGranted(int requestCode) {
                DownLoadUtils.getInstance(App.getInstance()).downVideos2(context, name,
                        finalUrl, videoStream);
              }
            });
            // The sheet closes as soon as permission is requested, whether or not it is later
            // granted.
            dismiss();
          }

        }
        if (listener != null) {
          listener.showProgress(false);
        }
      }

      @Override
      public void onFailure(Call<String> call, Throwable t) {
        super.onFailure(call, t);
        // Concatenating with an empty string turns a null message into the text null.
        ToastAUtil.showToast(context, t.getMessage() + "");
        dismiss();
        if (listener != null) {
          listener.showProgress(false);
        }
      }
    });

  }


  /**
   * Returns true when either the final file or its temporary sibling, named with
   * Config.getSuffTemp(), exists in the download folder built from name, type and the audio or
   * video label.
   */
  private boolean checkHaveOrNot(Context context, String name, String type, boolean isMusic) {
    boolean result;
    // Strips backslash, slash, colon, asterisk, question mark, double quote, angle brackets, pipe
    // and hash from both the file name and the folder name.
    String excludeStringPatten = "[\\\\/:\\*\\?\\\"<>\\|\\#]";
    Pattern p = Pattern.compile(excludeStringPatten);
    String fileName = name + "." + type;
    Matcher m = p.matcher(fileName);
    fileName = m.replaceAll("");
    Matcher nameMatcher = p.matcher(name);
    String safeName = nameMatcher.replaceAll("");
    if (type == null) {
      type = "MP4";
    } else {
      type = type.toUpperCase();
    }

    // For name "a/b?" with type MP4 and isMusic false, fileName is ab.MP4 and the folder is
    // /ab_MP4_ followed by the text_video string and a slash. That folder sits under
    // Config.getDownloadPath2 on public external storage.
    String path = "/" + safeName + "_" + type + "_" + (isMusic ? context.getResources().getString(R.string.text_audio)
            : context.getResources().getString(R.string.text_video)) + "/";

    final File directory = Environment.getExternalStoragePublicDirectory(
            Config.getDownloadPath2(context) +
                    path);
    File file = new File(directory, fileName);
    File temp = new File(directory, fileName + Config.getSuffTemp());

    result = file.exists() || temp.exists();
    return result;
  }

  @Override
  public int provideLayoutId() {
    return R.layout.layout_passion_more;
  }

  public void setListener(IProgressListener listener) {
    this.listener = listener;
  }

  /**
   * Posts feedback for videoId, where type 1 is a like and 2 a report with reportType as the
   * reason; addSubscription ties the request to the dialog.
   */
  public void reportOrLike(int videoId, int type, int reportType) {
    addSubscription(RequestSources.postFeedBack(videoId, type, reportType), new ApiCallback2<CommonBeans>() {

      @Override
      public void onSuccess(CommonBeans commonBeans) {
        if (type == 2) {
          // After a successful report, the SHOW_PROHUB_VIDEO flag is turned off in shared
          // preferences; likes leave it alone.
          SharedPreferencesUtil.setBoolean(context, "SHOW_PROHUB_VIDEO", false);

        }
      }

      @Override
      public void onFailure(String msg) {

      }

      @Override
      public void onFinish() {
        // onFinish tells the listener and closes the sheet, checking isShowing first because the
        // like path has already dismissed it before the request returns.
        if (listener != null) {
          listener.onReportListener();
        }
        if (PassionDialog.this.isShowing()) {
          dismiss();
        }
      }
    });
  }


  /**
   * Callbacks for the host screen: showProgress brackets the download lookup in passionDown, and
   * onReportListener fires when a like or report request finishes.
   */
  public interface IProgressListener {
    void showProgress(boolean isShow);

    void onReportListener();
  }
}
