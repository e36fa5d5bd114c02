package cn.ralvonex.bo;

/**
 * An entity that is only a key and a name (for example a channel group).
 */
public class CommonEntity extends Entity {

    private static final long serialVersionUID = 1L;

    private String key;

    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
