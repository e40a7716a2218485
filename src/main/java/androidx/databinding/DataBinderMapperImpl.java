package androidx.databinding;

/**
 * Normally generated in the app module; DataBindingUtil instantiates this exact class. It merges
 * the app's mapper, which in turn lists the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obvero.rpm.DataBinderMapperImpl());
  }
}
