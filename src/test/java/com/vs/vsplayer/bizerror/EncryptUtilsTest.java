package com.vs.vsplayer.bizerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.http.entity.BoxAccountInfo;
import com.vs.vsplayer.http.retrofit.UserManagerHttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void accountBodyTravelsEncryptedAndReadsBack() throws Exception {
        Account account = new Account();
        account.setAccountType("X");
        account.setServerUrl("http://127.0.0.1:8080");
        Gson gson = new Gson();
        // As UserManagerHttpUtil.addAccount sends it, and as the answers are read back.
        String plain = gson.toJson(UserManagerHttpUtil.getInstance().createBoxInfo(account));
        String sent = gson.toJson(Collections.singletonMap("encryption", EncryptUtils.encrypt(plain)));
        assertFalse(sent, sent.contains("127.0.0.1"));

        String read = EncryptUtils.decrypt(new JSONObject(sent).optString("encryption"));
        assertEquals(plain, read);
        assertEquals(plain, gson.toJson(gson.fromJson(read, BoxAccountInfo.class)));
    }

    @Test
    public void badCipherTextReadsAsNull() {
        String good = EncryptUtils.encrypt("{\"code\":0}");
        assertNull(EncryptUtils.decrypt(good.substring(0, good.length() - 4)));
        assertNull(EncryptUtils.decrypt("not *** base64"));
        assertNull(EncryptUtils.decrypt(null));
    }
}
