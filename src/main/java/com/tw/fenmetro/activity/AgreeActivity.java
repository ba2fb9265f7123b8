/*
 * Shows an agreement PDF chosen by the type extra. onCreate runs getFileUrl, which calls
 * getAgreement on success or openLocal on failure. getAgreement fetches the agreement list, picks
 * an entry by type and downloads its file through openPDF. An empty or too-short list, or a failed
 * request, falls back to a PDF bundled in the assets. openPDF also falls back to openLocal when it
 * gets no stream. Every path ends in the same PDFView setup, and the type field is the shared
 * state that picks both the remote entry and the local file.
 */
package com.tw.fenmetro.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnorio.qiezziheader.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.tw.fenmetro.R;
import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.result.Agreements;
import com.tw.fenmetro.net.result.LogoResult;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

public class AgreeActivity extends BaseActivity{
    /**
     * Intent extra key for the type. Value 1 picks the first bundled file, and values 2 and 3 both
     * pick the second.
     */
    public static final String TYPE = "type";
    private PDFView agreeContent;
    private TextView agreeTitle;
    /**
     * Set once in onCreate. It is read later by openLocal and by the agreement callback.
     */
    private int type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agree_activity);
        // A missing extra gives 0. Then no branch below matches: openLocal keeps an empty path,
        // and getAgreement uses the first agreement.
        type = getIntent().getIntExtra(TYPE,0);
        // Starts the network chain. Nothing is shown until one of the callbacks, or the download,
        // finishes.
        getFileUrl();
    }

    @Override
    public void initWidget() {
        agreeTitle = findViewById(R.id.tv_agree_title);
        agreeContent = findViewById(R.id.pdfView_agree_content);



    }

    @Override
    public void setWidgetState() {

    }


    /**
     * Sets the title and asset path from the type, opens that asset and loads it into the PDFView.
     * Any exception is only logged, so a missing asset leaves the view empty.
     */
    public void openLocal(){

        String url = "";
        try {
            if(type == 1){
                setTitle("用户协议");
                url = "pdf/tv_agree.pdf";
            }
            if(type == 2){
                setTitle("隐私协议");
                url = "pdf/tv_privacy.pdf";
            }

            if(type == 3){
                setTitle("隐私协议");
                url = "pdf/tv_privacy.pdf";
            }

            // Lists the pdf asset folder only to log each name next to the chosen path. The
            // listing does not change which file opens.
            String[] file = getResources().getAssets().list("pdf");
            for (String fileName : file) {
                Log.d("当前的类型是1", fileName + "===" + url);

            }
            // AssetManager.open throws IOException for a path that does not exist. The catch below
            // handles it.
            InputStream ins = getResources().getAssets().open(url);




            // Vertical scrolling starting at page 0. A failure of the whole file or of a single
            // page is reported as a short toast.
            agreeContent.fromStream(ins)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            Toast.makeText(getApplicationContext(),"打开文件失败",Toast.LENGTH_SHORT).show();
                        }
                    })
                    .onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {
                            Toast.makeText(getApplicationContext(),"打开第 "  +  page + " 页失败",Toast.LENGTH_SHORT).show();
                        }
                    })
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .load();

        }catch (Exception e){
            Log.d("当前的类型是", e.toString());

        }


    }

    /**
     * 获取协议列表，打开对应类型的协议，没有数据时打开本地文件
     */
    public void getAgreement() {
        // If the factory returns no service, no request is made and none of the fallbacks run.
        OnNetWorkService mOnNetWorkService = OnLoginFacory.getChatService(OnLoginEnum.LOGO_ABOUT.getNameType());
        if (mOnNetWorkService != null) {
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                @Override
                public void onSuccess(Object data) {

                    // The callback data is cast to LogoResult. A null result leaves the screen
                    // untouched.
                    LogoResult mLogoResult = (LogoResult) data;
                    if (mLogoResult != null) {

                        List<Agreements> agreements = mLogoResult.appAgreements;

                        if(agreements == null || agreements.size() == 0 ){
                            openLocal();
                            return;
                        }

                        // Maps the type to a list position: 1 to 0, 2 to 1, 3 to 2, and any other
                        // type stays at 0. For example, type 3 with two agreements gives index 2,
                        // which is at least the size 2, so openLocal runs.
                        int index = 0;

                        if(type == 1){
                            index = 0;
                        }
                        if(type == 2){
                            index = 1;
                        }
                        if(type == 3){
                            index = 2;
                        }
                        // A list too short for the type is handled the same way.
                        if(index >= agreements.size()){
                            openLocal();
                            return;
                        }
                        setTitle(agreements.get(index).name);
                        // The download URL is the global file path with the entry's url appended
                        // as is. No separator is added between them.
                        openPDF(ApplicationImpl.getGlobalFilePath() + agreements.get(index).url);

                    }


                }

                @Override
                public void onFail(String message) {
                    openLocal();

                }
            });

            // The request is sent with an empty Object as its argument.
            mOnNetWorkService.onRequest(new Object());
        }
    }


    /**
     * Downloads the PDF on an AsyncTask worker thread. onPostExecute then runs on the main thread,
     * where the PDFView may be touched.
     */
    private void openPDF(String pdfUrl)
    {
        new AsyncTask<String, Void, InputStream>()
        {

            @Override
            protected InputStream doInBackground(String... strings)
            {
                InputStream inputStream = null;
                try
                {
                    URL url = new URL(strings[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    // Both connecting and reading give up after 10000 ms. A timeout ends in the
                    // IOException catch and returns null.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.connect();
                    // Only HTTP 200 yields a stream. Any other status leaves it null, which leads
                    // to the local fallback.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        //Get InputStream for connection
                        inputStream = urlConnection.getInputStream();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each caught exception is printed and null is returned.
                return inputStream;
            }

            @Override
            protected void onPostExecute(InputStream inputStream)
            {
                super.onPostExecute(inputStream);
                // A null stream opens the bundled file instead.
                if (inputStream == null)
                {
                    openLocal();
                }
                else
                {

                    agreeContent.fromStream(inputStream)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .enableDoubletap(true)
                            .defaultPage(0)
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    Toast.makeText(getApplicationContext(),"打开文件失败",Toast.LENGTH_SHORT).show();
                                }
                            })
                            .onPageError(new OnPageErrorListener() {
                                @Override
                                public void onPageError(int page, Throwable t) {
                                    Toast.makeText(getApplicationContext(),"打开第 "  +  page + " 页失败",Toast.LENGTH_SHORT).show();
                                }
                            })
                            .enableAnnotationRendering(false)
                            .password(null)
                            .scrollHandle(null)
                            .load();
                }
            }
        }.execute(pdfUrl);
    }


    /**
     * First step of the chain. The success data is ignored and only triggers getAgreement. Unlike
     * getAgreement, this request uses onRequestGet.
     */
    public void getFileUrl() {
        OnNetWorkService mOnNetWorkService = OnLoginFacory.getChatService(OnLoginEnum.GET_FILE_URL.getNameType());
        if (mOnNetWorkService != null) {
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                @Override
                public void onSuccess(Object data) {

                    getAgreement();
                }

                @Override
                public void onFail(String message) {
                    openLocal();

                }
            });

            mOnNetWorkService.onRequestGet(new Object());
        }
    }

}
