// A small replacement for the Matisse picker library (com.zhihu.matisse), written from its callers.
// Android's picker draws its own thumbnails, so no engine method is called.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
