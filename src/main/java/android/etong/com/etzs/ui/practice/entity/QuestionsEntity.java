/*
 * Carries one question record (choices, answer, picture fields and per-question tallies) and lets
 * Android pass it between components as a Parcel. writeToParcel and CREATOR.createFromParcel form
 * a pair that writes and reads the same fields in the same sequence, ints with writeInt/readInt
 * and strings with writeString/readString. isHint, changeAnswer and rightOrWrong are outside that
 * pair, so a copy rebuilt from a Parcel holds false, null and null there, whatever the sender
 * held.
 */
package android.etong.com.etzs.ui.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The getters and setters only store and return values and validate nothing, so int fields stay 0
 * and string fields null until set.
 */
public class QuestionsEntity implements Parcelable {//题数MNO 省份%cx考试车型%km考试科目%FL分类%TX图片%TXT题干%CHOICE1 选项1%CHOICE2选项2%CHOICE3选项3%ANSWER答案%PIC图片名%CHOICE4选项4%FLAG是否91中存在%TIEBA贴吧ID%analyse解析%date日期
    private int MNO;
    public boolean isHint()
    {
        return isHint;
    }

    public void setHint(boolean isHint)
    {
        this.isHint = isHint;
    }

    /**
     * Starts false. A value set here lasts only on this object, because the flag is never written
     * to a Parcel.
     */
    private boolean isHint=false;
    public int getMNO()
    {
        return MNO;
    }
    /**
     * Travels in the Parcel after all the string fields and is followed by sureCount and errCount.
     */
    private int count;
    public void setMNO(int mNO)
    {
        MNO = mNO;
    }
    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }
    private String province;
    public String getCx()
    {
        return cx;
    }
    public void setCx(String cx)
    {
        this.cx = cx;
    }
    public int getKm()
    {
        return km;
    }
    public void setKm(int km)
    {
        this.km = km;
    }
    public int getFL()
    {
        return FL;
    }
    public void setFL(int fL)
    {
        FL = fL;
    }
    public String getTX()
    {
        return TX;
    }
    public void setTX(String tX)
    {
        TX = tX;
    }
    public String getTXT()
    {
        return TXT;
    }
    public void setTXT(String tXT)
    {
        TXT = tXT;
    }
    public String getCHOICE1()
    {
        return CHOICE1;
    }
    public void setCHOICE1(String cHOICE1)
    {
        CHOICE1 = cHOICE1;
    }
    public String getCHOICE2()
    {
        return CHOICE2;
    }
    public void setCHOICE2(String cHOICE2)
    {
        CHOICE2 = cHOICE2;
    }
    public String getCHOICE3()
    {
        return CHOICE3;
    }
    public void setCHOICE3(String cHOICE3)
    {
        CHOICE3 = cHOICE3;
    }
    public String getANSWER()
    {
        return ANSWER;
    }
    public void setANSWER(String aNSWER)
    {
        ANSWER = aNSWER;
    }
    public String getPIC()
    {
        return PIC;
    }
    public void setPIC(String pIC)
    {
        PIC = pIC;
    }
    public String getCHOICE4()
    {
        return CHOICE4;
    }
    public void setCHOICE4(String cHOICE4)
    {
        CHOICE4 = cHOICE4;
    }
    public String getFLAG()
    {
        return FLAG;
    }
    public void setFLAG(String fLAG)
    {
        FLAG = fLAG;
    }
    public String getTIEBA()
    {
        return TIEBA;
    }
    public void setTIEBA(String tIEBA)
    {
        TIEBA = tIEBA;
    }
    public String getAnalyse()
    {
        return analyse;
    }
    public void setAnalyse(String analyse)
    {
        this.analyse = analyse;
    }
    public String getScore()
    {
        return score;
    }
    public void setScore(String score)
    {
        this.score = score;
    }
    public String getDate()
    {
        return date;
    }
    public void setDate(String date)
    {
        this.date = date;
    }
    public String getUsetime()
    {
        return usetime;
    }
    public void setUsetime(String usetime)
    {
        this.usetime = usetime;
    }
    public String getTimes()
    {
        return times;
    }
    public void setTimes(String times)
    {
        this.times = times;
    }
    public String getChangeAnswer()
    {
        return changeAnswer;
    }

    public void setChangeAnswer(String changeAnswer)
    {
        this.changeAnswer = changeAnswer;
    }
    public String getRightOrWrong()
    {
        return rightOrWrong;
    }

    public void setRightOrWrong(String rightOrWrong)
    {
        this.rightOrWrong = rightOrWrong;
    }

    private int km;
    private int FL;
    private String cx;
    private String TX;
    //图片
    private String TXT;
    //题干
    private String CHOICE1;
    private String CHOICE2;
    private String CHOICE3;
    private String CHOICE4;
    private String ANSWER;
    private String PIC;
    //图片名
    private String FLAG;
    private String TIEBA;
    private String analyse;
    private String score;
    private String date;
    private String usetime;
    private String times;
    private String changeAnswer;  //更改过的答案
    private String rightOrWrong;  //题目对错状态，用于显示
    /**
     * These two tallies default to 0 and are the last two values written to and read from the
     * Parcel.
     */
    private int sureCount;
    private int errCount;

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }


    public int getSureCount()
    {
        return sureCount;
    }




    public void setSureCount(int sureCount)
    {
        this.sureCount = sureCount;
    }




    public int getErrCount()
    {
        return errCount;
    }




    public void setErrCount(int errCount)
    {
        this.errCount = errCount;
    }



//以上为json对应的字段


    @Override
    public int describeContents() {
        // Returns 0 because no field here is a file descriptor, which is the only case the
        // Parcelable contract flags through this value.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format for 23 values, and createFromParcel must read them back in
        // the same order and type. A field added in only one of the two methods shifts every later
        // read onto the wrong value.
        dest.writeInt(MNO);
        dest.writeString(province);
        dest.writeString(cx);
        dest.writeInt(km);
        dest.writeInt(FL);
        dest.writeString(TX);
        dest.writeString(TXT);
        dest.writeString(CHOICE1);
        dest.writeString(CHOICE2);
        dest.writeString(CHOICE3);
        dest.writeString(ANSWER);
        dest.writeString(PIC);
        // CHOICE4 goes out after ANSWER and PIC, not after CHOICE3, and the reader mirrors that
        // position.
        dest.writeString(CHOICE4);
        dest.writeString(FLAG);
        dest.writeString(TIEBA);
        dest.writeString(analyse);
        dest.writeString(score);
        dest.writeString(date);
        dest.writeString(usetime);
        dest.writeString(times);
        dest.writeInt(count);
        dest.writeInt(sureCount);
        dest.writeInt(errCount);
    }

    /**
     * Static field through which Android rebuilds instances from a Parcel; newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<QuestionsEntity> CREATOR = new Creator<QuestionsEntity>() {

        @Override
        public QuestionsEntity[] newArray(int size) {
            return new QuestionsEntity[size];
        }

        @Override
        public QuestionsEntity createFromParcel(Parcel source) {
            // Built with the default constructor, and the private fields are assigned directly
            // from inside the enclosing class. The three unparceled fields keep their initial
            // values.
            QuestionsEntity p=new QuestionsEntity();
            p.MNO=source.readInt();
            p.province=source.readString();
            p.cx=source.readString();
            p.km=source.readInt();
            p.FL=source.readInt();
            p.TX=source.readString();
            p.TXT=source.readString();
            p.CHOICE1=source.readString();
            p.CHOICE2=source.readString();
            p.CHOICE3=source.readString();
            p.ANSWER=source.readString();
            p.PIC=source.readString();
            p.CHOICE4=source.readString();
            p.FLAG=source.readString();
            p.TIEBA=source.readString();
            p.analyse=source.readString();
            p.score=source.readString();
            p.date=source.readString();
            p.usetime=source.readString();
            p.times=source.readString();
            p.count=source.readInt();
            p.sureCount=source.readInt();
            p.errCount=source.readInt();
            return p;
        }
    };



}
