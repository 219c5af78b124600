/*
 * Wraps Glide's RequestBuilder so that every option, transformation, listener and load call
 * returns a GlideRequest instead of the base builder type, keeping chained calls on this type. The
 * public overrides each call the superclass method and cast the result. The cast depends on the
 * superclass returning this builder or a copy made by clone, both of which keep the runtime class
 * GlideRequest. Instances come from GlideRequests.as, which uses the four-argument constructor,
 * and from getDownloadOnlyRequest, which uses the copy constructor with File as the new result
 * type.
 */
package de.tk.apps.android.husteblume.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose chained calls keep returning a {@code GlideRequest}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Copies the settings of another builder while switching the result type to transcodeClass;
   * getDownloadOnlyRequest relies on this to turn any request into one that yields a File.
   */
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) { super(transcodeClass, other); }

  /**
   * Creates a fresh builder bound to a Glide instance, its RequestManager and an Android Context;
   * GlideRequests.as calls it for every new request type.
   */
  GlideRequest(
          Glide glide,
          RequestManager requestManager,
          Class<TranscodeType> transcodeClass,
          Context context) { super(glide, requestManager, transcodeClass, context); }

  /**
   * Builds the File-typed copy used when only the download is wanted, then applies the base
   * class's DOWNLOAD_ONLY_OPTIONS to that copy, so this builder itself is left unchanged.
   */
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    return new GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  /**
   * From here on each override changes only the declared return type; the behaviour, including any
   * argument checks, is that of the RequestBuilder or BaseRequestOptions method it calls.
   */
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> priority(Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  /**
   * The int overloads take an Android resource id rather than a Drawable; both forms of
   * placeholder, fallback and error are kept so either can be chained.
   */
  @Override
  public GlideRequest<TranscodeType> placeholder(int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @Override
  public GlideRequest<TranscodeType> error(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> error(int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  @Override
  public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
  }

  /**
   * Two overloads: one sets width and height separately, and the single-argument form uses the
   * same size for both.
   */
  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @Override
  public GlideRequest<TranscodeType> override(int size) {
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  @Override
  public GlideRequest<TranscodeType> signature(Key key) {
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  /**
   * Generic over the option's value type Y, so the compiler checks that y matches the type
   * declared by the Option.
   */
  @Override
  public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y y) {
    return (GlideRequest<TranscodeType>) super.set(option, y);
  }

  @Override
  public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  @Override
  public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  @Override
  public GlideRequest<TranscodeType> encodeQuality(int quality) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  @Override
  public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  @Override
  public GlideRequest<TranscodeType> format(DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @Override
  public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> timeout(int timeout) {
    return (GlideRequest<TranscodeType>) super.timeout(timeout);
  }

  /**
   * Each crop or fit method comes as a pair: an optional variant, meant to be skipped for resource
   * types it cannot handle, and a plain one that requires it; both are passed to the base class
   * unchanged.
   */
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /**
   * Varargs form for several bitmap transformations in one call; transforms below takes the same
   * arguments and is marked deprecated.
   */
  @Override
  public GlideRequest<TranscodeType> transform(
          Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> transforms(
          Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  @Override
  public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  /**
   * These two take a resource class together with a Transformation of the same type Y, so a
   * transformation can only be registered for the class it was written for.
   */
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> resourceClass,
          Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> transform(Class<Y> resourceClass,
          Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  /**
   * Accepts any BaseRequestOptions, including GlideOptions, and merges its settings into this
   * builder.
   */
  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> request) {
    return (GlideRequest<TranscodeType>) super.apply(request);
  }

  @Override
  public GlideRequest<TranscodeType> transition(
          TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  /**
   * listener sets the request listener, while addListener adds one alongside any already set; both
   * are typed to TranscodeType so the listener sees the same result type as the request.
   */
  @Override
  public GlideRequest<TranscodeType> listener(
          RequestListener<TranscodeType> requestListener) { return (GlideRequest<TranscodeType>) super.listener(requestListener); }

  @Override
  public GlideRequest<TranscodeType> addListener(
          RequestListener<TranscodeType> requestListener) { return (GlideRequest<TranscodeType>) super.addListener(requestListener); }

  /**
   * error and thumbnail here take whole request builders of the same result type, to run instead
   * of the main request on failure or next to it as a preview.
   */
  @Override
  public GlideRequest<TranscodeType> error(
          RequestBuilder<TranscodeType> builder) { return (GlideRequest<TranscodeType>) super.error(builder); }

  @Override
  public GlideRequest<TranscodeType> thumbnail(
          RequestBuilder<TranscodeType> builder) { return (GlideRequest<TranscodeType>) super.thumbnail(builder); }

  @Override
  @SafeVarargs
  public final GlideRequest<TranscodeType> thumbnail(
          RequestBuilder<TranscodeType>... builders) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builders);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(
          float sizeMultiplier) { return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier); }

  /**
   * The load overloads set the model to load from; each returns this builder typed as
   * GlideRequest, so options can still be chained after load.
   */
  @Override
  public GlideRequest<TranscodeType> load(Object model) { return (GlideRequest<TranscodeType>) super.load(model); }

  @Override
  public GlideRequest<TranscodeType> load(
          Bitmap bitmap) { return (GlideRequest<TranscodeType>) super.load(bitmap); }

  @Override
  public GlideRequest<TranscodeType> load(
          Drawable drawable) { return (GlideRequest<TranscodeType>) super.load(drawable); }

  @Override
  public GlideRequest<TranscodeType> load(
          String string) { return (GlideRequest<TranscodeType>) super.load(string); }

  @Override
  public GlideRequest<TranscodeType> load(
          Uri uri) { return (GlideRequest<TranscodeType>) super.load(uri); }

  @Override
  public GlideRequest<TranscodeType> load(
          File file) { return (GlideRequest<TranscodeType>) super.load(file); }

  @Override
  public GlideRequest<TranscodeType> load(
          Integer resourceId) { return (GlideRequest<TranscodeType>) super.load(resourceId); }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> load(
          URL url) { return (GlideRequest<TranscodeType>) super.load(url); }

  @Override
  public GlideRequest<TranscodeType> load(
          byte[] model) { return (GlideRequest<TranscodeType>) super.load(model); }

  /**
   * Returns a copy with the same settings; the cast holds because the copy keeps the runtime class
   * of this builder.
   */
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
