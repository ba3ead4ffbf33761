/*
 * Lists practice modules for the subject and vehicle type saved in shared preferences, and starts
 * a question session for the chosen module. PractiseAdapter gets this activity as its click
 * listener, so its random and order buttons arrive in onClick with the row position stored in the
 * view tag. Both buttons open MultipeOrJudgeActivity with the module's km, id and cx, and differ
 * only in the randomOrOrder value.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.ui.practice.adapter.PractiseAdapter;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbModuleExam;
import android.etong.com.etzs.ui.practice.entity.ModuleEntity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

public class PritiseActivity extends ModelActivity implements View.OnClickListener {

    private DbModuleExam db;
    private ListView listView;
    private List<ModuleEntity> modEntities;
    private PractiseAdapter pAdapter;
    /**
     * Values sent as randomOrOrder: 0 for questions in order, 1 for random order.
     */
    private final int ORDER = 0;
    private final int RANDOM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.practise_layout);
        setTitle(getResources().getString(R.string.pritise_title));
        init();
    }

    private void init() {

        SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.driving_message_sp),
                Context.MODE_APPEND);
        // When nothing has been saved yet, the defaults are an empty vehicle type and subject 0.
        String cx = pref.getString("driving_cx", "");
        int km = pref.getInt("driving_subject", 0);
        db = new DbModuleExam(this);
        modEntities = db.getModule(km, cx);
        listView = (ListView) findViewById(R.id.lvPractise);
        pAdapter = new PractiseAdapter(this, modEntities);
        // The adapter sends its button clicks here.
        pAdapter.setListener(this);
        listView.setAdapter(pAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnPractiseRandom: {
                // The tag must be the Integer row index set by the adapter; it indexes modEntities
                // directly.
                int pos = (Integer) v.getTag();
                Intent intentR = new Intent(this, MultipeOrJudgeActivity.class);
                intentR.putExtra("km", modEntities.get(pos).getKm());
                intentR.putExtra("id", modEntities.get(pos).getId());
                intentR.putExtra("cx", modEntities.get(pos).getCx());
                intentR.putExtra("randomOrOrder", RANDOM);
                intentR.putExtra("TYPE", "P");
                LogUtils.e(TAG, "***** suiji **** "+"pos: "+pos+" km: "+ modEntities.get(pos).getKm()+" id: "+modEntities.get(pos).getId()+
                        " cx: " + modEntities.get(pos).getCx());
                startActivity(intentR);
            }
            break;

            // Same extras as the random branch except that randomOrOrder is ORDER.
            case R.id.btnPractiseOrder: {
                int pos = (Integer) v.getTag();
                Intent intentO = new Intent(this, MultipeOrJudgeActivity.class);
                intentO.putExtra("km", modEntities.get(pos).getKm());
                intentO.putExtra("id", modEntities.get(pos).getId());
                intentO.putExtra("cx", modEntities.get(pos).getCx());
                intentO.putExtra("randomOrOrder", ORDER);
                intentO.putExtra("TYPE", "P");
                LogUtils.e(TAG, "***** zhanjie ***** "+"pos: "+pos+" km: "+ modEntities.get(pos).getKm()+" id: "+modEntities.get(pos).getId()+
                        " cx: " + modEntities.get(pos).getCx());
                startActivity(intentO);

            }
            break;

            default:
                break;
        }

    }

}
