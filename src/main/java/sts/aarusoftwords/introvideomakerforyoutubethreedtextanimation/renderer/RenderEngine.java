package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.renderer;

import java.io.File;

/**
 * Base of a renderer: tells its listener how far rendering is and which file it made.
 */
public abstract class RenderEngine {

    protected InterfaceRenderEngine interfaceRenderEngine;

    public void setInterfaceRenderEngine(InterfaceRenderEngine interfaceRenderEngine) {
        this.interfaceRenderEngine = interfaceRenderEngine;
    }

    public interface InterfaceRenderEngine {
        /**
         * Progress from 0 to 100.
         */
        void onProgressChange(float progress);

        void onRendered(File video);
    }
}
