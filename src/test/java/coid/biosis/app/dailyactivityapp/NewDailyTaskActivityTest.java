package coid.biosis.app.dailyactivityapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.NewDailyTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewDailyTaskActivityTest extends BackendTest {

    @Test
    public void formPostsTaskAndClearsOnlyOnSuccess() throws Exception {
        storeSession(1, 7);
        NewDailyTaskActivity activity = Robolectric.buildActivity(NewDailyTaskActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.editText_task_name);
        EditText note = activity.findViewById(R.id.editText_task_note);
        RadioGroup category = activity.findViewById(R.id.radioGroup_category);
        Switch template = activity.findViewById(R.id.switch_add_template);

        name.setText("Inventory");
        note.setText("Warehouse");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_category),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        ((RadioButton) category.getChildAt(0)).setChecked(true);
        reply("{\"value\":0,\"message\":\"Name is taken\"}");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("/api/activity/new user_id=7&activity_name=Inventory&activity_notes=Warehouse"
                + "&add_to_template=false&category_id=1", nextRequest());
        String unknown = RuntimeEnvironment.getApplication().getString(R.string.error_unknown_message);
        idleUntil(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Inventory", name.getText().toString());

        ((RadioButton) category.getChildAt(1)).setChecked(true);
        template.setChecked(true);
        reply("{\"value\":1,\"message\":\"Task added\"}");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("/api/activity/new user_id=7&activity_name=Inventory&activity_notes=Warehouse"
                + "&add_to_template=true&category_id=2", nextRequest());
        idleUntil(() -> name.getText().length() == 0);
        assertEquals("", note.getText().toString());
        assertEquals(View.NO_ID, category.getCheckedRadioButtonId());
    }

}
