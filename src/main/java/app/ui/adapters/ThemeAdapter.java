/*
 * Lists every Theme enum value with its thumbnail and name, ticking the theme held in the
 * application object and colouring its name blue. Picking a different theme deletes the old
 * theme's files on a background thread, clears the shared video frames, saves the choice and tells
 * the activity. It then starts the ImageProAsync service with the new theme name and redraws all
 * rows.
 */
package app.ui.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellador.famousplacephotomaker.Activities.MainOutPutClass;
import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.Services.ImageProAsync;

import theme.Theme;
import utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private MainOutPutClass activity;
    private MyGlobalApplication app = MyGlobalApplication.getInstance();
    private ArrayList<Theme> themes;
    private LayoutInflater inflater;

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private ImageView thumbnail;
        TextView title;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cbSelect);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.ivThumb);
            this.title = (TextView) itemView.findViewById(R.id.txtTraName);
        }
    }

    public ThemeAdapter(MainOutPutClass activity) {
        this.activity = activity;
        // Rows follow Theme.values() order, so a row position equals the enum ordinal, and that
        // position is what gets saved as theme_no.
        this.themes = new ArrayList<>(Arrays.asList(Theme.values()));
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Runs the file deletion off the main thread; nothing waits for it, so it can still be running
     * while the service starts on the new theme.
     */
    private void runInBackground(final String fileName) {
        new Thread() {
            public void run() {
                FileUtils.deleteThemeFiles(fileName);
            }
        }.start();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(this.inflater.inflate(R.layout.transtion_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        final Theme theme = this.themes.get(position);
        holder.thumbnail.setImageResource(theme.getThumbnail());
        holder.title.setText(theme.getName());
        if (theme == this.app.selectedTheme) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        if (theme == this.app.selectedTheme) {
            holder.title.setTextColor(Color.BLUE);
        } else {
            holder.title.setTextColor(Color.BLACK);
        }
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ThemeAdapter.this.themes.get(position) != ThemeAdapter.this.app.selectedTheme) {
                    // Reads the current theme's name before selectedTheme is replaced, so the
                    // files removed belong to the old theme.
                    ThemeAdapter.this.runInBackground(ThemeAdapter.this.app.selectedTheme.toString());
                    // Drops the frames gathered for the previous theme.
                    ThemeAdapter.this.app.videoFrames.clear();
                    MyGlobalApplication.preferences.putInt("theme_no", position);
                    ThemeAdapter.this.app.selectedTheme = ThemeAdapter.this.themes.get(position);
                    ThemeAdapter.this.app.setCurrentTheme(ThemeAdapter.this.app.selectedTheme.toString());
                    ThemeAdapter.this.activity.onThemeChanged();
                    Intent intent = new Intent(ThemeAdapter.this.app, ImageProAsync.class);
                    intent.putExtra("selected_theme", ThemeAdapter.this.app.getCurrentTheme());
                    // The intent carries the name just set through setCurrentTheme, read back from
                    // the application.
                    ThemeAdapter.this.app.startService(intent);
                    // Rebinds all rows, because both the old and the new selection change their
                    // tick and colour.
                    ThemeAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }
}
