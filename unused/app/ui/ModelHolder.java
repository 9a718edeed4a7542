package app.ui;

/**
 * Contenedor que retiene una referencia al modelo.
 */
public final class ModelHolder {
    /**
     * The model is fixed at construction and never replaced.
     */
    public final m1.a_2 model;

    public ModelHolder(m1.a_2 model) {
        this.model = model;
    }
}
