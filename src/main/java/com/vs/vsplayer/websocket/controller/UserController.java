/*
 * Turns a JSON account posted to the local HTTP server into an AccountFormServerBean and hands it
 * to the app as a broadcast. UserControllerLoginHandler calls login with the request body, and
 * login's return value is the text sent back to the client. The static listener is shared by all
 * instances.
 */
package com.vs.vsplayer.websocket.controller;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.entity.AccountFormServerBean;

import java.lang.reflect.Type;

public class UserController {

    public interface UserControllerListener{
        void ServerDataCallback(AccountFormServerBean account);
    }

    public static   UserControllerListener userControllerListener;

    public String login(String account ){
        Log.d("TAG", "login: account=="+account);
        try {
            Type type = new TypeToken <AccountFormServerBean>(){}.getType();
            AccountFormServerBean  saveAccount=new Gson().fromJson(account, type);
            Log.d("TAG", "login: userControllerListener=="+userControllerListener);


            // The intent is limited to this app's package, so only its own receivers for
            // USERCONTROLLER_RECEIVE_DATA get the account under the data extra.
            Intent i = new Intent("USERCONTROLLER_RECEIVE_DATA");
            i.setPackage(VSApplication.application.getPackageName());
            i.putExtra("data", saveAccount);
            VSApplication.application.sendBroadcast(i);

            Log.d("TAG", "login: saveAccount=="+saveAccount.toString());
            return "Successful.";
        }catch (Exception e){
            Log.d("TAG", "login: e=="+e.getMessage());
            // Malformed JSON makes Gson throw; its message becomes the response text instead of
            // Successful.
            return e.getMessage();
        }
    }


    public static void setUserControllerListener(UserControllerListener listener) {
         userControllerListener = listener;
    }
    public static void removListener(){
        userControllerListener=null;
    }
}
