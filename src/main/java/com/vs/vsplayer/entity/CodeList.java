/*
 * Holds one code record in fourteen private fields and moves it across Android Parcel boundaries.
 * writeToParcel and the Parcel constructor walk the fields in exactly the same order and types: a
 * long, then four strings, an int, two strings, an int, and five strings. CREATOR calls that
 * constructor to rebuild an instance. Any field added, removed or reordered must change both
 * methods together, or the values read back land in the wrong fields.
 */
package com.vs.vsplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CodeList implements Parcelable {

     /**
      * Boxed Long that starts null; writeToParcel auto-unboxes it, so keyId must be set before
      * parceling or a NullPointerException is thrown.
      */
     private Long keyId;
     private String id;
     private String deptId;
     private String setId;
     private String code;
     private int    accountType;
     private String accountName;
     private String accountAddress;
     private int    tvidType;
     private String  tvidFormat;
     private String  username;
     private String  password;
     private String  createTime;
     private String  createBy;


     /**
      * Assigns the fourteen arguments in order; keyId may be passed as null here, which is subject
      * to the keyId rule for writeToParcel.
      */
     public CodeList(Long keyId, String id, String deptId, String setId, String code, int accountType, String accountName,String accountAddress,int tvidType, String tvidFormat, String username, String password, String createTime, String createBy) {
          this.keyId = keyId;
          this.id = id;
          this.deptId = deptId;
          this.setId = setId;
          this.code = code;
          this.accountType = accountType;
          this.accountName = accountName;
          this.accountAddress = accountAddress;
          this.tvidType = tvidType;
          this.tvidFormat = tvidFormat;
          this.username = username;
          this.password = password;
          this.createTime = createTime;
          this.createBy = createBy;
     }

     /**
      * Leaves keyId and every string null and both int fields 0; callers fill the fields through
      * the setters.
      */
     public CodeList() {

     }

     /**
      * Writes the fields in the fixed order that the Parcel constructor reads them; the flags
      * argument is not used.
      */
     @Override
     public void writeToParcel(Parcel dest, int flags) {
          dest.writeLong(this.keyId);
          dest.writeString(this.id);
          dest.writeString(this.deptId);
          dest.writeString(this.setId);
          dest.writeString(this.code);
          dest.writeInt(this.accountType);
          dest.writeString(this.accountName);
          dest.writeString(this.accountAddress);
          dest.writeInt(this.tvidType);
          dest.writeString(this.tvidFormat);
          dest.writeString(this.username);
          dest.writeString(this.password);
          dest.writeString(this.createTime);
          dest.writeString(this.createBy);

     }

     /**
      * Omits keyId, and prints code without quotes even though it is a String, so a code of ABC
      * appears as code=ABC while the other strings look like id='ABC'.
      */
     @Override
     public String toString() {
          return "CodeList{" +
                  " id='" + id + '\'' +
                  ", deptId='" + deptId + '\'' +
                  ", setId='" + setId + '\'' +
                  ", code=" + code +
                  ", accountType=" + accountType +
                  ", accountName='" + accountName + '\'' +
                  ", accountAddress='" + accountAddress + '\'' +
                  ", tvidType=" + tvidType +
                  ", tvidFormat='" + tvidFormat + '\'' +
                  ", username='" + username + '\'' +
                  ", password='" + password + '\'' +
                  ", createTime='" + createTime + '\'' +
                  ", createBy='" + createBy + '\'' +
                  '}';
     }

     /**
      * Reads back in the writeToParcel order; the primitive from readLong is boxed into keyId, so
      * a copy rebuilt from a parcel always has a non-null keyId.
      */
     protected CodeList(Parcel in) {
          this.keyId = in.readLong();
          this.id = in.readString();
          this.deptId = in.readString();
          this.setId = in.readString();
          this.code = in.readString();
          this.accountType = in.readInt();
          this.accountName = in.readString();
          this.accountAddress = in.readString();
          this.tvidType = in.readInt();
          this.tvidFormat = in.readString();
          this.username = in.readString();
          this.password = in.readString();
          this.createTime = in.readString();
          this.createBy = in.readString();

     }

     /**
      * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor,
      * and newArray returns an array of the given size filled with nulls.
      */
     public static final Parcelable.Creator<CodeList> CREATOR = new Parcelable.Creator<CodeList>() {
          @Override
          public CodeList createFromParcel(Parcel source) {
               return new CodeList(source);
          }

          @Override
          public CodeList[] newArray(int size) {
               return new CodeList[size];
          }
     };

     /**
      * 0 declares that the parcel carries no special contents such as file descriptors.
      */
     @Override
     public int describeContents() {
          return 0;
     }

     /**
      * Returns the boxed value, which is null until the full constructor or a setter supplies one.
      */
     public Long getKeyId() {
          return keyId;
     }

     /**
      * One of two setKeyId overloads; this one takes a primitive long and boxes it, while the Long
      * overload at the end can store null. A call with an int or long argument resolves to this
      * one, and a Long argument or null resolves to the other.
      */
     public void setKeyId(long keyId) {
          this.keyId = keyId;
     }

     public String getId() {
          return id;
     }


     public void setId(String id) {
          this.id = id;
     }


     public String getDeptId() {
          return deptId;
     }


     public void setDeptId(String deptId) {
          this.deptId = deptId;
     }


     public String getSetId() {
          return setId;
     }


     public void setSetId(String setId) {
          this.setId = setId;
     }


     public String getCode() {
          return code;
     }


     public void setCode(String code) {
          this.code = code;
     }


     public int getAccountType() {
          return accountType;
     }


     public void setAccountType(int accountType) {
          this.accountType = accountType;
     }


     public String getAccountName() {
          return accountName;
     }


     public void setAccountName(String accountName) {
          this.accountName = accountName;
     }

     public String getAccountAddress() {
          return accountAddress;
     }

     public void setAccountAddress(String accountAddress) {
          this.accountAddress = accountAddress;
     }

     public int getTvidType() {
          return tvidType;
     }

     public void setTvidType(int tvidType) {
          this.tvidType = tvidType;
     }

     public String getTvidFormat() {
          return tvidFormat;
     }


     public void setTvidFormat(String tvidFormat) {
          this.tvidFormat = tvidFormat;
     }


     public String getUsername() {
          return username;
     }


     public void setUsername(String username) {
          this.username = username;
     }


     public String getPassword() {
          return password;
     }


     public void setPassword(String password) {
          this.password = password;
     }


     public String getCreateTime() {
          return createTime;
     }


     public void setCreateTime(String createTime) {
          this.createTime = createTime;
     }


     public String getCreateBy() {
          return createBy;
     }


     public void setCreateBy(String createBy) {
          this.createBy = createBy;
     }

     /**
      * Boxed overload, picked for Long arguments and for null; a null stored here must be replaced
      * before writeToParcel runs.
      */
     public void setKeyId(Long keyId) {
          this.keyId = keyId;
     }
}
