package cn.elbefen.framework.Glide;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to the picker. The picker (Android's own content picker behind
 * Matisse) draws its own thumbnails and calls no engine method, so there is nothing to load here.
 */
public class GlideLoadEngine implements ImageEngine {
}
