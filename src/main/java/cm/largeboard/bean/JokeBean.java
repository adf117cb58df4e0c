/*
 * Holds one joke from the feed, with read-only id, content and label. The vote counts and
 * collected flag have setters so local data can overwrite them after the feed is parsed.
 */
package cm.largeboard.bean;

/**
 * One joke of the feed. goodNum, badNum and collect are filled locally from JokeStore.
 */
public class JokeBean {
    private int id;
    private String content;
    private int label;
    /**
     * The vote counts are kept as text, not numbers.
     */
    private String goodNum;
    private String badNum;
    private boolean collect;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getLabel() {
        return label;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public String getBadNum() {
        return badNum;
    }

    public void setBadNum(String badNum) {
        this.badNum = badNum;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
