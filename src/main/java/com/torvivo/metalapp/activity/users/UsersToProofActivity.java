/*
 * Runs a real-name certification form. It pre-fills the name, company, department and job fields
 * from the launching Intent, and the greeting and level from SharedUtils. The user picks a
 * business-card image through ChoosePhotoDialog, and onActivityResult keeps its path in
 * imgSelect's tag until the OK click validates the fields and starts ProofAsyncTask. That task
 * uploads the image as a multipart POST, takes the server-side path from the JSON reply, then
 * calls the renzheng URL with the form values and that path; onPostExecute reports the outcome and
 * closes the page on success. Separately, getZhuyinPzInit loads kinds and provinces with Volley,
 * setView lays the kinds out as toggle buttons whose selection pzonclick keeps in chooseIdList,
 * and choosewhere with onActivityResult fills an area text view.
 */
package com.torvivo.metalapp.activity.users;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseActivity;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.dialog.ChoosePhotoDialog;
import com.torvivo.metalapp.dialog.ChooseWhereDialog;
import com.torvivo.metalapp.entity.City;
import com.torvivo.metalapp.entity.Kind;
import com.torvivo.metalapp.entity.Province;
import com.torvivo.metalapp.exception.NullPointerException;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.tools.TaskBase;
import com.torvivo.metalapp.utils.BitmapUtils;
import com.torvivo.metalapp.utils.Log;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;
import com.torvivo.metalapp.utils.json.IJsonFactory;
import com.torvivo.metalapp.utils.json.IJsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersToProofActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Provinces with their cities, filled by getZhuyinPzInit and handed to ChooseWhereDialog by
     * choosewhere; null until that response arrives.
     */
    protected ArrayList<Province> listProvinces;
    /**
     * Text view last clicked through choosewhere; onActivityResult writes the chosen area into it
     * and stores the province id in its tag.
     */
    private TextView quText;//区域
    private DisplayMetrics dm;//关联展示的分辨率
    /**
     * Upload progress bar and its percentage label, driven by ProofAsyncTask.onProgressUpdate.
     */
    ProgressBar pb;
    TextView pbtext;

    @ViewInject(id = R.id.m_users_toproof_edit_name)
    private TextView txtRealName;//用户姓名
    @ViewInject(id = R.id.m_users_toproof_edit_company)
    private TextView txtCompany;//公司名称
    @ViewInject(id = R.id.m_users_toproof_edit_orgname)
    private TextView txtOrgName;//部门名称
    @ViewInject(id = R.id.m_users_toproof_edit_job)
    private TextView txtJobTitle;//职位名称
    @ViewInject(click = "onClick", id = R.id.m_users_toproof_edit_license)
    private ImageButton imgSelect;//选取名片图片
    @ViewInject(click = "onClick", id = R.id.m_users_toproof_btn_ok)
    private Button btnOk;//确定
    @ViewInject(id = R.id.user_renzh_name)
    private TextView txtName;
    @ViewInject(id = R.id.m_users_toproof_txt_id)
    private TextView txtNumber;

    /**
     * Loading view shown from ProofAsyncTask construction until its onPostExecute.
     */
    @ViewInject(id = R.id.tovip_mess_loadMorePro)
    private LinearLayout loading;

    private RelativeLayout zhuyingpzRel;// 主营品种手风琴展开的相对布局
    /**
     * Request code for the card photo picker; it differs from CHOOSE_QY (1), so onActivityResult
     * can tell the two results apart.
     */
    private final int CHOOSE_PHOTO = 11;
    /**
     * Read in onCreate and sent as the uid parameter of the certification request.
     */
    private int uid;
    private String sex = "";// 性别
    private String name = "";// 姓名
    private String vip = "";// 等级
    private String TAG = "DevLog UTP";

    /**
     * Kinds in server order; a kind's index here is also the view id of its button.
     */
    private List<Kind> listkind = new ArrayList<Kind>();
    /**
     * Every kind button setView creates, in listkind order.
     */
    private List<View> kindViews = new ArrayList<View>();
    /**
     * Selected button ids as strings, which are listkind indices in the order they were picked;
     * pzonclick only adds an absent id, so there are no duplicates.
     */
    private List<String> chooseIdList = new ArrayList<String>();
    /**
     * Province id and city name from the last area choice.
     */
    private int proviceid = 0; //与区域联动的接口
    private String cityName = "";//与区域联动的接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected views are used right after this call, so the annotated fields must be
        // filled by the time it returns.
        super.setContentView(R.layout.mactivity_users_toproof);
        // OK clicks reach onClick below, the same handler the annotation names.
        btnOk.setOnClickListener(this);
        //获取用户ID
        SharedUtils sp = new SharedUtils(this);
        uid = sp.getInt("user_id");

//获取用户参数，姓名
        SharedUtils sutils = new SharedUtils(getApplicationContext());
        sex = sutils.getString("sex");
        name = sutils.getString("name");
        vip = sutils.getString("vipid");
        // A missing stored name gives the plain greeting without a name prefix.
        if (name != null) {
            txtName.setText(name + "：您好！");
        } else {
            txtName.setText("您好！");
        }
        if (vip != null) {
            txtNumber.setText(vip);
        }
        pb = (ProgressBar) findViewById(R.id.pb);
        pbtext = (TextView) findViewById(R.id.pb_text);
        // Pre-fills the form from extras; a missing extra leaves the field empty.
        txtRealName.setText(getIntent().getStringExtra("realname"));
        txtCompany.setText(getIntent().getStringExtra("company"));
        txtOrgName.setText(getIntent().getStringExtra("orgname"));
        txtJobTitle.setText(getIntent().getStringExtra("job"));
    }

    //转换“主营品种”所选内容为string
    private void zypzValue() {
        // Joins the ids and names of the selected kinds into comma-separated chooseId and
        // chooseName in selection order. For chooseIdList ["2","0"] with listkind[2] = (7, A) and
        // listkind[0] = (3, B), the result is "7,3" and "A,B". It appends to the current values,
        // so both must be empty beforehand to hold only this selection.
        for (int i = 0; i < chooseIdList.size(); i++) {
            if (chooseId.equals("")) {
                chooseId = "" + listkind.get(Integer.parseInt(chooseIdList.get(i))).getId();
            } else {
                chooseId += "," + listkind.get(Integer.parseInt(chooseIdList.get(i))).getId();
            }
            if (chooseName.equals("")) {
                chooseName = listkind.get(Integer.parseInt(chooseIdList.get(i))).getName();
            } else {
                chooseName += "," + listkind.get(Integer.parseInt(chooseIdList.get(i))).getName();
            }
        }
    }

    // 主营品种手风琴封装数据
    private class ViewHolder {
        /**
         * Holds the button being configured; setView reuses one instance for every kind,
         * reassigning this field each time.
         */
        private Button kindButton;
        private ImageView imageView;

    }

    //主营品种按钮事件
    class pzonclick implements View.OnClickListener {
        // v.getId() 主营品种独立 id

        @Override
        public void onClick(View v) {
            // The button id is its listkind index, as set in setView.
            int vid = v.getId();
            View rel = (View) v.getParent();
            Button curBtn = (Button) v;
            // Stays -1 when the id is absent; since ids are never stored twice, it ends at 0 when
            // present.
            int listcount = -1;
            for (int i = 0; i < chooseIdList.size(); i++) {//获取被选中的id
                if (("" + vid).equals(chooseIdList.get(i))) {
                    listcount++;
                }
            }
            if (listcount == -1) {//没有被选中
                curBtn.setBackgroundResource(R.drawable.zx_hq_select_kind2);
                curBtn.setTextColor(getResources().getColor(R.color.state_focused));
                // Newly selected: highlighted background and focused colour, and the id is
                // recorded.
                chooseIdList.add("" + vid);
            } else {//已经被选中
                curBtn.setBackgroundResource(R.drawable.zx_hq_select_kindstyle);
                curBtn.setTextColor(getResources().getColor(R.color.state_normal));
                // The String argument makes this remove(Object), dropping the matching id rather
                // than the element at index vid.
                chooseIdList.remove("" + vid);
            }
        }

    }

    //创建Kind_Button按钮列表，对应Kind列表
    private void setView() {
        // Lays the kinds out in a three-column grid of equal cells inside zhuyingpzRel.
        dm = new DisplayMetrics();//关联展示的分辨率
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int wscrol = dm.widthPixels;
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < listkind.size(); i++) {
            // Column width is the screen width less dip2px(150), split in three; e.g. 1080 px wide
            // with dip2px(150) = 450 gives 210 px. It does not depend on i, so every cell has the
            // same size.
            int itemwidth = (wscrol - OtherTools.dip2px(150, UsersToProofActivity.this)) / 3;
            int h = OtherTools.dip2px(43, UsersToProofActivity.this);
            Log.d(TAG, "w:" + itemwidth + ";h:" + h);

            // The button is 10 px smaller each way than its cell, leaving a gap between
            // neighbours.
            RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(itemwidth - 10, h - 10);
            RelativeLayout.LayoutParams paramsT1 = new RelativeLayout.LayoutParams(itemwidth, h);

            // Cell i sits at column i % 3 and row i / 3; with width 210 and height 129, kind 4
            // lands at left 210, top 129.
            paramsT1.leftMargin = i % 3 * itemwidth;
            paramsT1.topMargin = i / 3 * h;

            View view = inflater.inflate(R.layout.zx_select_button, null);
            holder.kindButton = (Button) view.findViewById(R.id.kind1);
            holder.kindButton.setText(listkind.get(i).getName());
            holder.kindButton.setLayoutParams(paramsT);
            // The view id is the list index, which pzonclick stores and zypzValue turns back into
            // a kind; the kind's own id goes in the tag.
            holder.kindButton.setId(i);
            holder.kindButton.setTag(listkind.get(i).getId());
            holder.kindButton.setOnClickListener(new pzonclick());
            view.setLayoutParams(paramsT1);
            kindViews.add(holder.kindButton);
            zhuyingpzRel.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //拍照选择名片
            case R.id.m_users_toproof_edit_license:
                // ChoosePhotoDialog answers with the image path under "path", handled in
                // onActivityResult for CHOOSE_PHOTO.
                Intent objIntentPhoto = new Intent(getApplicationContext(), ChoosePhotoDialog.class);
                startActivityForResult(objIntentPhoto, CHOOSE_PHOTO);
                break;

            case R.id.m_users_toproof_btn_ok://认证保存信息
                // Checks the four fields in order and alerts only the first empty one.
                if (StrUtils.isEmpty(txtRealName.getText())) {
                    alert("请输入实名");
                    return;
                } else if (StrUtils.isEmpty(txtCompany.getText())) {
                    alert("请输入公司名称");
                    return;
                } else if (StrUtils.isEmpty(txtOrgName.getText())) {
                    alert("请输入部门");
                    return;
                } else if (StrUtils.isEmpty(txtJobTitle.getText())) {
                    alert("请输入职位");
                    return;
                }

                //读取名片图片路径（在拍照时候已经处理为绝对路径）
                Object objTag = imgSelect.getTag();

                //获取输入的名片路径(未选名片时为空，提示选择)
                String picPath = (objTag == null) ? "" : objTag.toString();

                // An empty tag means no card was chosen yet or the picker returned an empty path.
                if (TextUtils.isEmpty(picPath)) {
                    alert("请选择名片");
                } else {
                    System.out.println("-----valImg------:" + picPath);
                    //验证通过，发起异步请求
                    ProofAsyncTask proofAsyncTask = new ProofAsyncTask(picPath);
                    // This URL is called only after the image upload succeeds; ProofAsyncTask
                    // appends the form values to it as query parameters.
                    String url = URLConstants.PATH + "/usercenter.ashx?type=renzheng";
                    proofAsyncTask.execute(url);
                }
                break;
            default:
                break;

        }
    }


    /**
     *
     * Description：认证提交异步任务
     *
     */
    private class ProofAsyncTask extends TaskBase {

        //名片图片路径
        private String imgFilePath;

        /**
         * Creates a new instance of ProofAsyncTask.
         *
         * @param imgFilePath 名片图片路径
         */
        ProofAsyncTask(String imgFilePath) {
            // Shows the loading view on the UI thread at creation, before execute runs.
            loading.setVisibility(View.VISIBLE);
            this.imgFilePath = imgFilePath;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            System.out.println("---value:" + values[0]);
            int value = values[0];
            // 101 is the task's own marker for a finished upload and read reply. 100 is ignored,
            // so the label keeps the last lower percentage until 101 arrives. E.g. a 2500-byte
            // file in 1024-byte chunks publishes 40, 81, 100, then 101, showing 40%.., 81%.., and
            // finally 100%..上传成功.
            if (value == 101) {
                pb.setProgress(100);
                pbtext.setText("100%..上传成功");
            } else if (value != 100) {
                pb.setProgress(values[0]);
                pbtext.setText(values[0] + "%..");
            }
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            super.doInBackground(params);
            // Default failure text, kept unless a reply replaces it; onPostExecute also shows the
            // retry dialog for it. isRefresh below turns true only when the certification is
            // accepted.
            String result = "提交失败";
            //result返回状态
            boolean isRefresh = false;
            try {
                //上传文件路径校验
                if (imgFilePath == null || imgFilePath.trim().length() == 0) {
                    // An empty path or a missing file skips both network steps; the catches below
                    // leave the default failure result.
                    throw new NullPointerException("上传文件路径不能为空");
                }
                File objFile = new File(imgFilePath);
                if (!objFile.exists()) {
                    throw new FileNotFoundException("上传文件不存在");
                }

                //对传入的链接进行校验
                String urlPro = URLConstants.PATH + "/upload.ashx?";
                String strTemp = "";
                if (strTemp.length() > 0) {
                    if (!urlPro.endsWith("?")) {
                        urlPro = urlPro + "?";
                    }
                    urlPro = urlPro + strTemp;
                }


                //上传接口返回内容
                String urlFile = null;
                //认证名片图片，服务器端文件路径
                String serverFilePath = null;
                // Fixed multipart boundary; the header part opens with it, and endInfo closes the
                // body with it plus trailing dashes.
                String boundary = "0xKhTmLbOuNdArY";
                URL url = null;
                String newFileName = "card.jpg";
                HttpURLConnection conn = null;
                OutputStream out;
                //请求头信息
                byte[] headerInfo;
                //结束边界信息
                byte[] endInfo = null;
                try {
                    StringBuilder sb = new StringBuilder();
                    String TheRequestName = "image/jpg";
                    FileInputStream fStream = new FileInputStream(imgFilePath);
                    sb.append("--" + boundary + "\r\n");

                    sb.append("Content-Disposition: form-data; name=\"" + TheRequestName + "\"; filename=\"" + newFileName + "\"\r\n");
                    sb.append("Content-Type: " + "image/jpeg" + "\r\n");
                    sb.append("\r\n");
                    // Part header: boundary line, a Content-Disposition with the fixed file name
                    // card.jpg, the JPEG content type, then the blank line that precedes the file
                    // bytes.
                    headerInfo = sb.toString().getBytes("UTF-8");
                    endInfo = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
                    System.out.println(sb.toString());
                    url = new URL(urlPro);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                    // Declared length is header plus file plus closing boundary, the same pieces
                    // written below.
                    conn.setRequestProperty("Content-Length", String.valueOf(headerInfo.length + fStream.available() + endInfo.length));

                    conn.setDoOutput(true);
                    out = conn.getOutputStream();
                    out.write(headerInfo);
                    //控制台打印文件上传进度
                    System.out.println("---总进度:" + fStream.available());
                    int fByte = fStream.available();//总进度
                    int uploadProgress = 0;//已上传进度
                    byte[] buff = new byte[1024];
                    int len = 0;
                    while ((len = fStream.read(buff)) != -1) {
                        out.write(buff, 0, len);
                        uploadProgress += len;
                        // Percentage of the file written so far, computed against the size taken
                        // before reading.
                        publishProgress(uploadProgress * 100 / fByte);
                    }
                    out.write(endInfo);
                    fStream.close();
                    // Reading the reply waits for the server after the whole body has been sent.
                    InputStream is = conn.getInputStream();
                    int ch;
                    StringBuffer b = new StringBuffer();
                    while ((ch = is.read()) != -1) {
                        b.append((char) ch);
                    }
                    //上传成功
                    publishProgress(101);
                    // Each byte was appended as one char, so getBytes("iso8859-1") recovers the
                    // raw bytes, which are then decoded as UTF-8 text.
                    urlFile = new String(b.toString().getBytes("iso8859-1"), "utf-8").trim();
                    out.close();
                } catch (Exception e) {
                    // Any upload or read failure is only logged; urlFile then stays null for the
                    // parse below.
                    Log.d("d", "Exception：" + e.getMessage());
                }
                // On a parsed reply, status false puts the server message in result, while status
                // true makes msg the stored file path.
                IJsonObject jsonobj = IJsonFactory.parseObjectByStr(urlFile);
                if (jsonobj != null) {
                    //上传成功，获取服务器端文件路径
                    if (!jsonobj.getBoolean("status"))
                        result = jsonobj.getString("msg");
                    else {
                        serverFilePath = jsonobj.getString("msg");
                        System.out.println("--------上传成功------:" + serverFilePath);
                    }

                    // Status true with an empty path becomes the upload error text; status false
                    // keeps the server message.
                    if (TextUtils.isEmpty(serverFilePath)) {
                        if (jsonobj.getBoolean("status")) result = "上传图片异常";
                    } else {
                        //上传图片成功
                        //拼装实名认证事物链接
                        String urlSubmit = params[0] + "&uid=" + uid + "&name=" + encodeParam(txtRealName.getText()) + "&company=" + encodeParam(txtCompany.getText())
                                + "&orgname=" + encodeParam(txtOrgName.getText()) + "&job=" + encodeParam(txtJobTitle.getText()) + "&card=" + encodeParam(serverFilePath);

                        // The submit URL carries uid and every form value through encodeParam, so
                        // spaces and reserved characters survive in the query string.
                        System.out.println("--urlSubmit---:" + urlSubmit);
                        android.util.Log.d(TAG, urlSubmit);

                        //新建一个实名认证的JsonObject
                        JSONObject objJson = HttpUtil.parseJsonByUrl(urlSubmit, UsersToProofActivity.this);

                        // A reply status of 1 counts as accepted: the message becomes the
                        // pending-review text, isRefresh turns true and rz is stored as 2 in
                        // SharedUtils. Any other status shows the server msg, and a null reply
                        // keeps the default failure.
                        if (objJson != null) {
                            //返回1为成功，否则获取返回值提示信息
                            if (objJson.getInt("status") == 1) {
                                result = "认证申请已提交，请等待示例公司审核";
                                isRefresh = true;
                                SharedUtils sp1 = new SharedUtils(UsersToProofActivity.this);
                                sp1.put("rz", 2);
                            } else {
                                result = objJson.getString("msg");
                            }
                        }

                    }//end else
                }//end if objjson！=null

            }//end try
            catch (NullPointerException e) {
                // Each caught failure keeps result and isRefresh as they were when the exception
                // was thrown.
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //传到onPostExecute的结果对象，成功标志，提示信息
            List<Map<String, Object>> values = new ArrayList<Map<String, Object>>();
            // One map goes to onPostExecute: type is the success flag and value the message to
            // show.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("type", isRefresh);
            data.put("value", result);
            values.add(data);
            return values;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            super.onPostExecute(result);
            // Hides the loading view whatever the outcome.
            loading.setVisibility(View.GONE);
            Map<String, Object> data = result.get(0);
            boolean isRefresh = (boolean) data.get("type");
            Log.d(TAG, isRefresh + "");
            //处理返回数据
            if ((boolean) data.get("type")) {
                //刷新标识为true，提示成功消息，退出当前页面
                UsersToProofActivity.this.alert(data.get("value").toString());
                // Success closes the page after showing the message.
                UsersToProofActivity.this.finish();
            } else {
                //刷新标识为false的处理，如果返回提交失败或者上传图片失败
                if (data.get("value").toString().equals("提交失败") || data.get("value").toString().equals("上传图片异常")) {
                    // Only the two local failure texts get the retry dialog; server-supplied
                    // messages are just alerted.
                    dialog();
                }
                UsersToProofActivity.this.alert(data.get("value").toString());
            }
        }
    }


    /**
     * Shows a notice asking to resubmit, with a close button that only dismisses it; any exception
     * while building or showing it is swallowed.
     */
    protected void dialog() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    UsersToProofActivity.this);
            builder.setMessage("提交出现异常，请重新提交");
            builder.setTitle("提示");
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.dismiss();
                }
            };
            builder.setPositiveButton("关闭", listener);
            builder.create().show();

        } catch (Exception e) {

        }
    }


    /**
     * Loads kinds and areas in one Volley request and, once both parse, builds the kind buttons
     * with setView. Kinds are appended to listkind, which is created here if null.
     */
    public void getZhuyinPzInit() {
        if (listkind == null) {
            listkind = new ArrayList<Kind>();
        }
        String value = URLConstants.PATH + "/usercenter.ashx?type=genpzandarea";
        value = HttpUtil.getUrl(value, UsersToProofActivity.this);

        JsonObjectRequest request = new JsonObjectRequest(value, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        System.out.println("---jsonObject--:" + jsonObject.toString());
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("pz");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Kind kind = new Kind();
                                // A missing or null id or name falls back to 0 or the empty
                                // string.
                                kind.setId(jsonObject1.isNull("id") ? 0 : jsonObject1.getInt("id"));
                                kind.setName(jsonObject1.isNull("name") ? "" : jsonObject1.getString("name"));
                                listkind.add(kind);
                            }
                            //添加省份
                            listProvinces = new ArrayList<>();
                            //获取区域部分数据
                            JSONArray jsonArrayarea = jsonObject.getJSONArray("area");
                            // Each response replaces listProvinces with a fresh list; province ids
                            // arrive as strings and are parsed to int.
                            for (int i = 0; i < jsonArrayarea.length(); i++) {
                                JSONObject jsonObject1 = jsonArrayarea.getJSONObject(i);
                                Province province = new Province();
                                province.setId(jsonObject1.isNull("id") ? 0 : Integer.parseInt(jsonObject1.getString("id")));
                                province.setName(jsonObject1.isNull("name") ? "" : jsonObject1.getString("name"));
                                // array to List ,添加城市，多个
                                JSONArray citys = jsonObject1.getJSONArray("city");
                                // Each city contributes only its name; entries whose text is null
                                // or empty are skipped.
                                for (int n = 0; n < citys.length(); n++) {
                                    JSONObject cityObject = citys.getJSONObject(n);
                                    if (citys.getString(n) == null || citys.getString(n).equals(""))
                                        continue;
                                    City city = new City();
                                    city.setName(cityObject.isNull("name") ? "" : cityObject.getString("name"));
                                    province.getCity().add(city);
                                }
                                listProvinces.add(province);
                            }
                            // Buttons are built only after both arrays parse; a JSONException
                            // stops before this, leaving any kinds already added in listkind
                            // without buttons.
                            setView();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            System.out.println("---e--:" + e.getMessage());
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ETF_LOG", error + "");
            }
        });
        // 20-second timeout, one retry, and a backoff multiplier of 1.0, so the retry keeps the
        // same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // onDestroy cancels by the tag set here and in addToRequestQueue.
        request.setTag("UsersToProofActivity");
        DemoApplication.getInstance().addToRequestQueue(request, "UsersToProofActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still queued under this screen's tag, so Volley delivers no response to
        // the destroyed screen.
        DemoApplication.getInstance().cancelPendingRequests("UsersToProofActivity");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //认证界面，拍照操作返回处理
        if (resultCode == RESULT_OK && requestCode == CHOOSE_PHOTO) {
            // Photo result, handled only with RESULT_OK; a cancelled pick leaves the previous tag
            // and image unchanged.
            final String mpath = data.getStringExtra("path");
            Log.i("img path:" + mpath);

            if (TextUtils.isEmpty(mpath)) {
                // Alerts, then clears the tag so the OK handler asks for a card again, and
                // restores the default button image.
                this.alert("图片不存在");
                //使用默认图片,设置标签为空
                imgSelect.setTag("");
                imgSelect.setBackgroundResource(R.drawable.m_btn_get_img_selector);
            } else {
                System.out.println("-----imgPath------:" + mpath);
                //使用拍照图片，把路径设置到Tag标签中去
                imgSelect.setTag(mpath);
                // Shows the chosen image on the button; the path in the tag is what ProofAsyncTask
                // will upload.
                BitmapUtils.setBackgroundDrawable(imgSelect, mpath, 200);
            }
        }
        // Area result is checked by data and request code only, not by resultCode. The text is
        // "province-city" when both names are present, e.g. 广东 and 广州 give "广东-广州"; with only one,
        // it is just that name.
        if (data != null && requestCode == CHOOSE_QY) {
            String one = data.getStringExtra("one");
            proviceid = data.getIntExtra("oneid", 0);
            cityName = data.getStringExtra("two");
            String areaText = "";
            if (one != null) {
                areaText = one;
                // The province id goes into the tag only when a province name came back.
                quText.setTag(proviceid);
            }
            if (cityName != null) {
                if (areaText.equals("")) {
                    areaText = cityName;
                } else {
                    areaText = areaText + "-" + cityName;
                }

            }
            quText.setText(areaText);
        }
    }

    /**
     * Request code for ChooseWhereDialog.
     */
    private final int CHOOSE_QY = 1;

    /**
     * Opens the area picker for the clicked text view, which becomes quText for the result.
     * listProvinces must already be loaded, since its size sets the id array length.
     */
    class choosewhere implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            quText = (TextView) v;
            Intent intenttwo = new Intent(UsersToProofActivity.this, ChooseWhereDialog.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("startandend", listProvinces); //传递省份列表
            // Province ids in list order, sent as the int array extra "oneid" alongside the
            // serialized list.
            int id[] = new int[listProvinces.size()];
            for (int i = 0; i < listProvinces.size(); i++) {
                id[i] = listProvinces.get(i).getId();
            }
            intenttwo.putExtras(bundle);
            intenttwo.putExtra("oneid", id);
            startActivityForResult(intenttwo, CHOOSE_QY);
        }
    }

    /**
     * Comma-separated ids and names of the selected kinds, built by zypzValue.
     */
    private String chooseId = "";
    private String chooseName = "";

    //参数值URL编码（修改资料、修改密码也用），空格编为%20，因HttpUtil会把"+"作为加号发送
    static String encodeParam(CharSequence value) {
        // URLEncoder encodes a space as "+" and a real plus as %2B, so the replace touches only
        // spaces: "A B+C" becomes "A%20B%2BC". A null value is encoded as the text "null".
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
