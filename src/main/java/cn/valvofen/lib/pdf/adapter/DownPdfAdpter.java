/*
 * Binds the files of a bid to rows. A row's button opens the local copy if one exists and
 * otherwise downloads it. Whether the local file exists is the only record of a finished download.
 * allDown(true) starts every missing file and sets a flag; the flag lets isNet restart the
 * downloads after the network comes back and lets completion reset the "全部下载" label. Download
 * progress reaches a row only while that row is on screen.
 */
package cn.valvofen.lib.pdf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.util.system.SystemUtils;
import cn.valvofen.lib.pdf.PdfManager;
import cn.valvofen.lib.pdf.R;
import cn.valvofen.lib.pdf.model.DownPdfBean;
import cn.valvofen.lib.pdf.view.DownFileActivity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

/**
 * The files of a bid: each row downloads its file (to file_download/fileCode_fileName) and then
 * opens it; "全部下载" downloads every file, and a lost network pauses them.
 */
public class DownPdfAdpter extends RecyclerView.Adapter<DownPdfAdpter.BidHolder> {
    private final Activity activity;
    private final List<DownPdfBean.DataBean> data;
    private final RecyclerView recyclerView;
    private final TextView allDownView;
    /**
     * Set by allDown and cleared when every downloadable file is present, so it is true only while
     * a full download is under way.
     */
    private boolean allDown;

    public DownPdfAdpter(Activity activity, List<DownPdfBean.DataBean> data, RecyclerView recyclerView, TextView allDownView) {
        this.activity = activity;
        this.data = data;
        this.recyclerView = recyclerView;
        this.allDownView = allDownView;
    }

    /**
     * The local name is the code and the name joined by an underscore. For example, code "A1" and
     * name "bid.pdf" give A1_bid.pdf under the download path.
     */
    File localFile(DownPdfBean.DataBean bean) {
        return new File(DownFileActivity.getDownloadPath(activity, bean.getFileCode() + "_" + bean.getFileName()));
    }

    @NonNull
    @Override
    public BidHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BidHolder(LayoutInflater.from(activity).inflate(R.layout.lib_pdf_down_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BidHolder holder, int position) {
        final DownPdfBean.DataBean bean = data.get(position);
        holder.name.setText(bean.getFileName());
        holder.size.setText(bean.getFileSize() == null ? "" : "文件大小: " + bean.getFileSize());
        // The label depends on whether the file exists at bind time, so notifyItemChanged is what
        // refreshes it after a download.
        holder.button.setText(localFile(bean).exists() ? "查看文件" : "下载");
        holder.button.setOnClickListener(v -> {
            // Existence is checked again at click time, because the file may have arrived after
            // the row was bound.
            if (localFile(bean).exists()) {
                open(bean);
            } else {
                download(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    void open(DownPdfBean.DataBean bean) {
        File file = localFile(bean);
        // This suffix test is case-sensitive: "X.PDF" does not match and goes to
        // SystemUtils.openFile instead of the PDF reader.
        if (file.getName().endsWith(".pdf")) {
            PdfManager.getInstance().getPdfHandler().open(bean.getFileName(), file.getAbsolutePath(), bean.getFileSize(), bean.getFilePath());
        } else {
            SystemUtils.openFile(activity, file.getAbsolutePath());
        }
    }

    void download(final int position) {
        final DownPdfBean.DataBean bean = data.get(position);
        // Rows with no URL are skipped, and so are files already present. That is why
        // allDown(true) only starts the missing files.
        if (bean.getFilePath() == null || localFile(bean).exists()) {
            return;
        }
        FileDownloader.getImpl().create(bean.getFilePath())
                .setPath(localFile(bean).getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The holder is null when the row is off screen, so progress for that row
                        // is dropped until it is rebound.
                        BidHolder holder = (BidHolder) recyclerView.findViewHolderForAdapterPosition(position);
                        // A totalBytes of zero or less means the size is unknown, and skipping it
                        // avoids dividing by zero.
                        if (holder != null && totalBytes > 0) {
                            // The product is computed in long: 30,000,000 × 100 would overflow an
                            // int. For example, 30,000,000 of 60,000,000 bytes gives 50.
                            holder.progress.setProgress((int) (soFarBytes * 100L / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Rebinds the row so its button changes to "查看文件" now that the file
                        // exists.
                        notifyItemChanged(position);
                        // When the download that finishes last is part of a full download, this
                        // clears the flag and restores the label.
                        if (allDown && allDone()) {
                            allDown = false;
                            allDownView.setText("全部下载");
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Rebinds the row after a failure; with no local file, its button still
                        // reads "下载".
                        notifyItemChanged(position);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * Files with no path are ignored, so an empty list, or one with no downloadable entries,
     * counts as done.
     */
    boolean allDone() {
        for (DownPdfBean.DataBean bean : data) {
            if (bean.getFilePath() != null && !localFile(bean).exists()) {
                return false;
            }
        }
        return true;
    }

    /** Downloads every file not yet here, or pauses them all. */
    public void allDown(boolean all) {
        // The flag is set before the loop, so completions fired during the loop already see it.
        allDown = all;
        if (all) {
            for (int i = 0; i < data.size(); i++) {
                download(i);
            }
        } else {
            // pauseAll pauses every FileDownloader task, including downloads started from a single
            // row.
            FileDownloader.getImpl().pauseAll();
        }
    }

    /** A lost network pauses the downloads; back online, "全部下载" picks them up again. */
    public void isNet(boolean connected) {
        // On reconnect, downloads restart only if a full download was running. Single-row
        // downloads stay paused until the button is tapped again.
        if (!connected) {
            FileDownloader.getImpl().pauseAll();
        } else if (allDown) {
            allDown(true);
        }
    }

    /**
     * Caches the four views of a row so that binding and progress updates need no repeated
     * lookups.
     */
    public static class BidHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final ProgressBar progress;
        final Button button;

        public BidHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.down_file_name);
            size = itemView.findViewById(R.id.down_file_size);
            progress = itemView.findViewById(R.id.down_pb);
            button = itemView.findViewById(R.id.down_file_bt);
        }
    }
}
