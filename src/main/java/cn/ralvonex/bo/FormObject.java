/*
 * Immutable pair of a form class name and an Entity: both are fixed in the constructor and only
 * read through the getters afterwards.
 */
package cn.ralvonex.bo;

/**
 * Form Object Entity.
 *
 */
public final class FormObject {
    private final String formClassName;
    private final Entity entity;

    public FormObject(final String formClassName, final Entity entity) {
        this.formClassName = formClassName;
        this.entity = entity;
    }

    public String getFormClassName() {
        return formClassName;
    }

    public Entity getEntity() {
        return entity;
    }
}
