package com.torreZa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonix.bclstring.BCLStringUtils;
import com.torreZa.remotesetting.channelsetting.facecontrol.MfrmFaceDeploymentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * On the face target form, an identity card number that fails its check is refused with the
 * app's message; a valid one is kept, fills the birth date and goes to the delegate.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDeploymentTest {

    @Test
    public void cardNumberCheckedAndBirthDateFilled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MfrmFaceDeploymentView view = new MfrmFaceDeploymentView(activity, null);
        activity.setContentView(view);
        final List<String> cardIds = new ArrayList<>();
        view.setDelegate(Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MfrmFaceDeploymentView.MfrmFaceDeploymentViewDelegate.class},
                (proxy, method, args) -> {
                    if ("updateCardId".equals(method.getName())) {
                        cardIds.add((String) args[0]);
                    }
                    return null;
                }));
        view.setCardText("ID card", 2);
        TextView cardId = view.findViewById(R.id.deploymentCardIdText);

        enter(cardId, "110105199001011234");
        assertEquals(BCLStringUtils.getString(R.string.dcm_please_input_ture_card_id), ShadowToast.getTextOfLatestToast());
        assertEquals("", cardId.getText().toString());

        enter(cardId, "110105199001011232");
        assertEquals("110105199001011232", cardId.getText().toString());
        assertEquals("1990-01-01", view.getDeploymentBirthText());
        assertEquals("110105199001011232", cardIds.get(0));
    }

    private static void enter(TextView field, String text) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_favorite_group_caption)).setText(text);
        dialog.findViewById(R.id.dlg_sure).performClick();
        ShadowLooper.idleMainLooper();
    }
}
