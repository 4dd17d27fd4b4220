/*
 * Defines the handler callback that runs with a processing context. TypeHandler narrows it to
 * TypeContext by a cast, which fails with ClassCastException for other contexts.
 */
package cn.renlalia.xlm.annotation.process.core;

import cn.renlalia.xlm.annotation.process.TypeContext;

public interface Handler {
    void execute(Context context);

    abstract class TypeHandler implements Handler {
        abstract public void execute(TypeContext typeContext);

        @Override
        public void execute(Context context) {
            execute((TypeContext) context);
        }
    }

}
