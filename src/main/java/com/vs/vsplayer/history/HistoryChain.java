/*
 * Links history steps into a singly linked chain that runs front to back. Each link filters unless
 * already finished, hands its data to the next link through setNextData, then starts that link
 * with the link's own finish flag. Finishing a link also finishes every link after it.
 */
package com.vs.vsplayer.history;

public abstract class HistoryChain {
    protected HistoryChain nextHistoryRecord;
    private boolean finishRecord;

    public void startGetHistory(boolean isFinish){
        if (!isFinish){
            startFilter();
            if (nextHistoryRecord!=null){
                setNextData();
                nextHistoryRecord.startGetHistory(nextHistoryRecord.isFinishRecord());
            }
        }else {
            // A link already marked finished skips filtering but still passes its data on down
            // the chain.
            if (nextHistoryRecord!=null){
                setNextData();
                nextHistoryRecord.startGetHistory(nextHistoryRecord.isFinishRecord());
            }
        }

    }
    protected abstract void startFilter();
    protected abstract void setNextData();

    public boolean isFinishRecord() {
        return finishRecord;
    }

    public void setFinishRecord(boolean finishRecord) {
        this.finishRecord = finishRecord;
        // Only true is passed down; each downstream call walks its own tail again, and setting
        // false leaves later links unchanged.
        if (finishRecord){
            HistoryChain temp = nextHistoryRecord;
            while (temp!=null){
                temp.setFinishRecord(true);
                temp  = temp.nextHistoryRecord;
            }
        }
    }

    public void setNextHistoryRecord(HistoryChain nextHistoryRecord) {
        this.nextHistoryRecord = nextHistoryRecord;
    }
}
