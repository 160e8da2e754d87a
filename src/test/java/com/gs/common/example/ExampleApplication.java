/*
 * Boots a Spring application for the web tests. The constructor loads the example-config folder
 * from the class path into ConfigTools3, and two filter beans place RequestArrivalTimeFilter ahead
 * of ResponseCryptFilter. Component scanning covers only the web API processor package and this
 * package, which holds ExampleController.
 */
package com.gs.common.example;

import com.gs.common.config.config.ConfigTools3;
import com.gs.common.web.filter.RequestArrivalTimeFilter;
import com.gs.common.web.filter.crypt.filter.ResponseCryptFilter;

import java.net.URISyntaxException;
import java.nio.file.Paths;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;

/**
 * Example host of the web parts: the aspects of com.gs.common.web.webapi.processor, the arrival-time
 * filter before ResponseCryptFilter, and the config folder example-config. Start: mvn spring-boot:test-run
 */
@SpringBootApplication(scanBasePackages = {"com.gs.common.web.webapi.processor", "com.gs.common.example"})
public class ExampleApplication {

    public ExampleApplication() throws URISyntaxException {
        // Config is loaded while the context creates this bean. Paths.get on the resource URI
        // works only while example-config is a folder on the file system, not an entry inside a
        // jar.
        ConfigTools3.load(Paths.get(ExampleApplication.class.getResource("/example-config").toURI()).toString());
    }

    @Bean
    public FilterRegistrationBean<RequestArrivalTimeFilter> requestArrivalTimeFilter() {
        FilterRegistrationBean<RequestArrivalTimeFilter> bean = new FilterRegistrationBean<>(new RequestArrivalTimeFilter());
        // The lower order runs first, so the arrival time is recorded before the crypt filter sees
        // the request.
        bean.setOrder(1);
        return bean;
    }

    @Bean
    public FilterRegistrationBean<ResponseCryptFilter> responseCryptFilter() {
        FilterRegistrationBean<ResponseCryptFilter> bean = new FilterRegistrationBean<>(new ResponseCryptFilter());
        bean.setOrder(2);
        return bean;
    }

    // Entry point for running the example outside the tests.
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
