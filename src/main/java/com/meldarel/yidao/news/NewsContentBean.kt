package com.meldarel.yidao.news

import java.io.Serializable

/**
 * One block of a news item being written or shown: a text, an image (a local path until uploaded,
 * then the stored key or URL), or both. Serializable because it travels inside NewsBean.
 */
data class NewsContentBean(var content: String? = null, var image: String? = null) : Serializable
