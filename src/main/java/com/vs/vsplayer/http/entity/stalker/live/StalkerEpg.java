/*
 * Carries one programme-guide entry for a channel and can be passed between Android components
 * through a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in the same order. CREATOR is the entry point Android uses to rebuild instances
 * from a parcel. Sets and maps treat two entries with the same start and stop timestamps as one
 * element, whatever their other fields hold.
 */
package com.vs.vsplayer.http.entity.stalker.live;

import android.os.Parcel;
import android.os.Parcelable;

public class StalkerEpg implements Parcelable {
    /**
     * This field is not written to or read from the Parcel, so it comes back as 0 after a round
     * trip.
     */
    private int    ShowIndex;
    private String id;
    private String ch_id;
    private String correct;
    private String time;
    private String time_to;
    private int    duration;
    private String name;
    private String descr;
    private String real_id;
    private String category;
    private String director;
    private String actor;
    /**
     * The start and stop timestamps are plain ints, and they are the only fields that equals and
     * hashCode read.
     */
    private int    start_timestamp;
    private int    stop_timestamp;
    private String t_time;
    private String t_time_to;
    private int    mark_memo;
    private int    mark_archive;

    public int getShowIndex() {
        return ShowIndex;
    }

    public void setShowIndex(int showIndex) {
        ShowIndex = showIndex;
    }

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return id;
    }

    public void setCh_id(String ch_id){
        this.ch_id = ch_id;
    }
    public String getCh_id(){
        return ch_id;
    }

    public void setCorrect(String correct){
        this.correct = correct;
    }
    public String getCorrect(){
        return correct;
    }

    public void setTime(String time){
        this.time = time;
    }
    public String getTime(){
        return time;
    }

    public void setTime_to(String time_to) {
        this.time_to = time_to;
    }
    public String getTime_to() {
        return time_to;
    }

    public void setDuration(int duration){
        this.duration = duration;
    }
    public int getDuration(){
        return duration;
    }

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return name;
    }

    public void setDescr(String descr){
        this.descr = descr;
    }
    public String getDescr(){
        return descr;
    }

    public void setReal_id(String real_id){
        this.real_id = real_id;
    }
    public String getReal_id(){
        return real_id;
    }

    public void setCategory(String category){
        this.category = category;
    }
    public String getCategory(){
        return category;
    }

    public void setDirector(String director){
        this.director = director;
    }
    public String getDirector(){
        return director;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }
    public String getActor() {
        return actor;
    }

    public void setStart_timestamp(int start_timestamp) {
        this.start_timestamp = start_timestamp;
    }
    public int getStart_timestamp() {
        return start_timestamp;
    }

    public void setStop_timestamp(int stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }
    public int getStop_timestamp() {
        return stop_timestamp;
    }

    public void setT_time(String t_time){
        this.t_time = t_time;
    }
    public String getT_time(){
        return t_time;
    }

    public void setT_time_to(String t_time_to){
        this.t_time_to = t_time_to;
    }
    public String getT_time_to(){
        return t_time_to;
    }

    public void setMark_memo(int mark_memo){
        this.mark_memo = mark_memo;
    }
    public int getMark_memo(){
        return mark_memo;
    }

    public void setMark_archive(int mark_archive){
        this.mark_archive = mark_archive;
    }
    public int getMark_archive(){
        return mark_archive;
    }

    @Override
    public String toString() {
        return "StalkerEpg{" +
                "ShowIndex=" + ShowIndex +
                ", id=" + id +
                ", ch_id='" + ch_id + '\'' +
                ", correct='" + correct + '\'' +
                ", time='" + time + '\'' +
                ", time_to='" + time_to + '\'' +
                ", name='" + name + '\'' +
                ", descr='" + descr + '\'' +
                ", real_id='" + real_id + '\'' +
                ", category=" + category +
                ", director=" + director +
                ", actor=" + actor +
                ", start_timestamp=" + start_timestamp +
                ", stop_timestamp='" + stop_timestamp + '\'' +
                ", t_time='" + t_time + '\'' +
                ", t_time_to='" + t_time_to + '\'' +
                ", mark_memo='" + mark_memo + '\'' +
                ", mark_archive='" + mark_archive + '\'' +
                '}';
    }

    // Передачи равны, если совпадают время начала и конца
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj instanceof StalkerEpg))
            return false;
        StalkerEpg epg = (StalkerEpg) obj;
        // Every other field is ignored, including id, name and ch_id, so two entries from
        // different channels with the same times compare equal.
        return (this.start_timestamp == epg.getStart_timestamp() && this.stop_timestamp == epg.getStop_timestamp());
    }

    @Override
    public int hashCode() {
        // Combines the two compared fields so that equal objects hash equally. For example, start
        // 100 and stop 200 give 31*100+200 = 3300. Large values overflow int and wrap, which still
        // keeps the result consistent with equals.
        return 31 * start_timestamp + stop_timestamp;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * The write order must match the read order in StalkerEpg(Parcel). A field added, removed or
     * moved here must change there too, or every later field is read into the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.ch_id);
        dest.writeString(this.correct);
        dest.writeString(this.time);
        dest.writeString(this.time_to);
        dest.writeInt(this.duration);
        dest.writeString(this.name);
        dest.writeString(this.descr);
        dest.writeString(this.real_id);
        dest.writeString(this.category);
        dest.writeString(this.director);
        dest.writeString(this.actor);
        dest.writeInt(this.start_timestamp);
        dest.writeInt(this.stop_timestamp);
        dest.writeString(this.t_time);
        dest.writeString(this.t_time_to);
        dest.writeInt(this.mark_memo);
        dest.writeInt(this.mark_archive);
    }

    /**
     * Needed alongside the Parcel constructor, because declaring that constructor removes the
     * implicit no-argument one.
     */
    public StalkerEpg() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, leaving ShowIndex at its
     * default of 0.
     */
    protected StalkerEpg(Parcel in) {
        this.id = in.readString();
        this.ch_id = in.readString();
        this.correct = in.readString();
        this.time = in.readString();
        this.time_to = in.readString();
        this.duration = in.readInt();
        this.name = in.readString();
        this.descr = in.readString();
        this.real_id = in.readString();
        this.category = in.readString();
        this.director = in.readString();
        this.actor = in.readString();
        this.start_timestamp = in.readInt();
        this.stop_timestamp = in.readInt();
        this.t_time = in.readString();
        this.t_time_to = in.readString();
        this.mark_memo = in.readInt();
        this.mark_archive = in.readInt();
    }

    /**
     * Android reads this static field to unparcel instances. createFromParcel delegates to the
     * protected constructor, and newArray returns an array of the requested size filled with
     * nulls.
     */
    public static final Parcelable.Creator<StalkerEpg> CREATOR = new Parcelable.Creator<StalkerEpg>() {
        @Override
        public StalkerEpg createFromParcel(Parcel source) {
            return new StalkerEpg(source);
        }

        @Override
        public StalkerEpg[] newArray(int size) {
            return new StalkerEpg[size];
        }
    };
}
