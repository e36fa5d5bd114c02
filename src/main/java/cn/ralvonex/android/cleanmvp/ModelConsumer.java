package cn.ralvonex.android.cleanmvp;

/**
 * A consumer of model.
 */
public interface ModelConsumer<T extends Model> {
    /**
     * Accept a model to consume.
     * @param model A model to consume!
     */
    void accept(T model);
}
