/*
 * Generates builder code at compile time for each type annotated with CCUpdate, using a fresh
 * BuilderUtil per type. A type goes further only when a SQL string constant is found for it and
 * its POJO parameter annotations pass the check. After that, NoParameters and Parameters each
 * decide on their own whether a builder is written, passing either null or the annotation's
 * parameters along with the SQL.
 */
package com.cc.annotation.processor;

import com.cc.annotation.CCUpdate;
import com.cc.annotation.NoParameters;
import com.cc.annotation.Parameters;

import java.io.IOException;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;

@SupportedAnnotationTypes("com.cc.annotation.CCUpdate")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class CCUpdateProcessor extends AbstractProcessor{

	@Override
	public boolean process(Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		
		Set<? extends Element> entityAnnotated = roundEnv.getElementsAnnotatedWith(CCUpdate.class);
		
		// ElementFilter.typesIn keeps only type elements, so CCUpdate on a method or field is
		// ignored here.
		for( TypeElement typeElement : ElementFilter.typesIn(entityAnnotated)) {
			
			BuilderUtil builderUtil = new BuilderUtil(processingEnv,CCUpdate.class);
			
			String sqlString = builderUtil.findSqlStringConstant(typeElement);
			
			if(sqlString != null) {
				//Check that all annotations that refers to the POJO are correct
				if(!builderUtil.checkForPojoParamsAnnotations(typeElement)){
					continue;
				}
				
				try {
					// The two annotation checks are independent: a type with neither gets no
					// builder, and a type with both goes through both branches.
					if(typeElement.getAnnotation(NoParameters.class) != null) {
						
						//Check for Select Params
						if(builderUtil.checkForParamsInSelect(typeElement, sqlString)) {
							builderUtil.writeBuilder(typeElement, null, sqlString);
						}
						
					}
					if(typeElement.getAnnotation(Parameters.class) != null) {
						Parameters parameters = typeElement.getAnnotation(Parameters.class);
						
						//Check that number of parameters in parameters.objects is equal with number of parameters in select
						if(builderUtil.checkForSelectParametersCount(typeElement, parameters, sqlString)) {
							builderUtil.writeBuilder(typeElement, parameters, sqlString);
						}
						
					}
						
					
				} catch (IOException e) {
					// A write failure is only printed; the loop moves on to the next type and
					// compilation is not failed.
					e.printStackTrace();
				}
			}
		}
		
		// Returning false leaves CCUpdate unclaimed, so other processors may also handle it.
		return false;
	}
}
